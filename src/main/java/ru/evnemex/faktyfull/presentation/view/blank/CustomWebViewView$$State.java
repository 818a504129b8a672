/*
 * Records each call made on CustomWebViewView as a command object. Views attached now receive the
 * call at once, and views that attach later get it replayed. Each interface method builds a
 * command, queues it through mViewCommands.beforeApply, marks it applied in each attached view's
 * state set, invokes the view, then calls afterApply. restoreState later replays the queued
 * commands that a view has not yet received. Five commands use AddToEndStrategy and stay queued
 * for replay, while shareItem and updateBestFragment use OneExecutionStateStrategy and leave the
 * queue once delivered. One queue holds both kinds, so replay follows the original call order.
 */
package ru.evnemex.faktyfull.presentation.view.blank;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Set;

public class CustomWebViewView$$State extends MvpViewState<CustomWebViewView> implements CustomWebViewView {

    /**
     * Single queue shared by all views, and the only source restoreState replays from; each
     * command's strategy decides whether it stays here after delivery.
     */
    private ViewCommands<CustomWebViewView> mViewCommands = new ViewCommands<>();

    /**
     * Receives the set of commands this view already got; reapply runs the queued commands missing
     * from that set in queue order. For example, a view attaching after showTitle("A", false) and
     * scrollContentToSavedPosition(120f) receives both, with the title first.
     */
    @Override
    public void restoreState(CustomWebViewView view, Set<ViewCommand<CustomWebViewView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }


    @Override
    public void showDataInWebView(String html, String color, String bg_color, String font_file, int size) {
        // The command captures all five arguments at call time, so a replay passes the same html,
        // colors, font file and size the caller gave here.
        ShowDataInWebViewCommand showDataInWebViewCommand = new ShowDataInWebViewCommand(html, color, bg_color, font_file, size);
        // Queued before the attached-view check, so a call made while no view is attached is still
        // delivered on the next restoreState.
        mViewCommands.beforeApply(showDataInWebViewCommand);

        // mViews holds the currently attached views; when it is null or empty, only the queue
        // records this call.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            // Marking the command as applied before invoking the view keeps a later restoreState
            // for this same view from delivering it a second time.
            getCurrentState(view).add(showDataInWebViewCommand);
            view.showDataInWebView(html, color, bg_color, font_file, size);
        }

        // With AddToEndStrategy, afterApply leaves the command queued; three showDataInWebView
        // calls mean three replays, in order, to a view that has none of them.
        mViewCommands.afterApply(showDataInWebViewCommand);
    }

    @Override
    public void scrollContentToSavedPosition(float scrollY) {
        // scrollY is a primitive copied into the command, so a replay passes the original offset,
        // such as 350.0f, whatever the view shows at that moment.
        ScrollContentToSavedPositionCommand scrollContentToSavedPositionCommand = new ScrollContentToSavedPositionCommand(scrollY);
        mViewCommands.beforeApply(scrollContentToSavedPositionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            getCurrentState(view).add(scrollContentToSavedPositionCommand);
            view.scrollContentToSavedPosition(scrollY);
        }

        mViewCommands.afterApply(scrollContentToSavedPositionCommand);
    }

    @Override
    public void showTitle(String title, boolean mDualPane) {
        // Title and dual-pane flag are replayed together; after showTitle("A", false) then
        // showTitle("B", true), a new view receives both calls, ending with B.
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title, mDualPane);
        mViewCommands.beforeApply(showTitleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            getCurrentState(view).add(showTitleCommand);
            view.showTitle(title, mDualPane);
        }

        mViewCommands.afterApply(showTitleCommand);
    }

    @Override
    public void inflateToolbar(boolean selected) {
        // Every call stays queued, so toggling selected from true to false means a new view's last
        // call is inflateToolbar(false).
        InflateToolbarCommand inflateToolbarCommand = new InflateToolbarCommand(selected);
        mViewCommands.beforeApply(inflateToolbarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            getCurrentState(view).add(inflateToolbarCommand);
            view.inflateToolbar(selected);
        }

        mViewCommands.afterApply(inflateToolbarCommand);
    }

    @Override
    public void shareItem(String text) {
        // shareItem is one-shot. With a view attached, afterApply below removes the command so a
        // later attach does not share again. With none attached, the early return skips
        // afterApply, and the text goes out once on the next attach.
        ShareItemCommand shareItemCommand = new ShareItemCommand(text);
        mViewCommands.beforeApply(shareItemCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            getCurrentState(view).add(shareItemCommand);
            view.shareItem(text);
        }

        mViewCommands.afterApply(shareItemCommand);
    }

    @Override
    public void updateBestFragment() {
        // Carries no data; being one-shot, it reaches the views present at call time, or else the
        // first view that attaches, and is then dropped.
        UpdateBestFragmentCommand updateBestFragmentCommand = new UpdateBestFragmentCommand();
        mViewCommands.beforeApply(updateBestFragmentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            getCurrentState(view).add(updateBestFragmentCommand);
            view.updateBestFragment();
        }

        mViewCommands.afterApply(updateBestFragmentCommand);
    }

    @Override
    public void initToolbar(boolean mDualPane) {
        // Kept in the queue like inflateToolbar, so a view that attaches later receives
        // initToolbar once for each earlier call, with that call's mDualPane value.
        InitToolbarCommand initToolbarCommand = new InitToolbarCommand(mDualPane);
        mViewCommands.beforeApply(initToolbarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CustomWebViewView view : mViews) {
            getCurrentState(view).add(initToolbarCommand);
            view.initToolbar(mDualPane);
        }

        mViewCommands.afterApply(initToolbarCommand);
    }

    /**
     * Holds one showDataInWebView call. The fields follow the same order as the parameters.
     */
    public class ShowDataInWebViewCommand extends ViewCommand<CustomWebViewView> {
        public final String html;
        public final String color;
        public final String bg_color;
        public final String font_file;
        public final int size;

        ShowDataInWebViewCommand(String html, String color, String bg_color, String font_file, int size) {
            super("showDataInWebView", AddToEndStrategy.class);
            this.html = html;
            this.color = color;
            this.bg_color = bg_color;
            this.font_file = font_file;
            this.size = size;
        }

        /**
         * Runs from reapply during restoreState; adding itself to the view's state set records
         * delivery so the same view is not given it twice.
         */
        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.showDataInWebView(html, color, bg_color, font_file, size);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Inner rather than static, so apply can call the enclosing state's getCurrentState.
     */
    public class ScrollContentToSavedPositionCommand extends ViewCommand<CustomWebViewView> {
        public final float scrollY;

        ScrollContentToSavedPositionCommand(float scrollY) {
            super("scrollContentToSavedPosition", AddToEndStrategy.class);
            this.scrollY = scrollY;
        }

        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.scrollContentToSavedPosition(scrollY);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowTitleCommand extends ViewCommand<CustomWebViewView> {
        public final String title;
        public final boolean mDualPane;

        ShowTitleCommand(String title, boolean mDualPane) {
            super("showTitle", AddToEndStrategy.class);
            this.title = title;
            this.mDualPane = mDualPane;
        }

        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.showTitle(title, mDualPane);
            getCurrentState(mvpView).add(this);
        }
    }

    public class InflateToolbarCommand extends ViewCommand<CustomWebViewView> {
        public final boolean selected;

        InflateToolbarCommand(boolean selected) {
            super("inflateToolbar", AddToEndStrategy.class);
            this.selected = selected;
        }

        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.inflateToolbar(selected);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShareItemCommand extends ViewCommand<CustomWebViewView> {
        public final String text;

        ShareItemCommand(String text) {
            // OneExecutionStateStrategy is what lets afterApply remove this command after its
            // first delivery.
            super("shareItem", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.shareItem(text);
            getCurrentState(mvpView).add(this);
        }
    }

    public class UpdateBestFragmentCommand extends ViewCommand<CustomWebViewView> {
        UpdateBestFragmentCommand() {
            // Same one-shot strategy as ShareItemCommand, so this command never outlives its first
            // delivery.
            super("updateBestFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.updateBestFragment();
            getCurrentState(mvpView).add(this);
        }
    }

    public class InitToolbarCommand extends ViewCommand<CustomWebViewView> {
        public final boolean mDualPane;

        InitToolbarCommand(boolean mDualPane) {
            // AddToEndStrategy keeps every instance queued, which is why each past initToolbar
            // call is replayed.
            super("initToolbar", AddToEndStrategy.class);
            this.mDualPane = mDualPane;
        }

        @Override
        public void apply(CustomWebViewView mvpView) {
            mvpView.initToolbar(mDualPane);
            getCurrentState(mvpView).add(this);
        }
    }
}
