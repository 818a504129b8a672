/*
 * Turns each ListView call into a command that is sent to attached views and queued in
 * mViewCommands for views that attach later. Every method runs the same steps: build the command,
 * call beforeApply, return early when nothing is attached, mark and invoke each attached view,
 * then call afterApply. Only updateList and inflateToolbar keep their commands queued for replay.
 * The other eleven are one-shot and leave the queue after their first delivery, which happens
 * either at once or on the next restoreState. Because one queue holds both kinds, replay follows
 * call order.
 */
package ru.evnemex.faktyfull.presentation.view.blank;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.ArrayList;
import java.util.Set;

import ru.evnemex.faktyfull.dummy.DummyContent;

public class ListView$$State extends MvpViewState<ListView> implements ListView {

    /**
     * Single queue shared by all views; AddToEnd commands accumulate here permanently, while
     * one-shot commands sit here only until delivered.
     */
    private ViewCommands<ListView> mViewCommands = new ViewCommands<>();

    /**
     * Replays queued commands absent from currentState in queue order. For example, after
     * updateList(items, true) then deleteElement(2) while detached, a new view gets the list first
     * and then the deletion.
     */
    @Override
    public void restoreState(ListView view, Set<ViewCommand<ListView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }


    @Override
    public void showDialog() {
        ShowDialogCommand showDialogCommand = new ShowDialogCommand();
        // If no view is attached, the dialog request waits in the queue, is delivered to the first
        // view that attaches, and is then removed.
        mViewCommands.beforeApply(showDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(showDialogCommand);
            view.showDialog();
        }

        mViewCommands.afterApply(showDialogCommand);
    }

    @Override
    public void updateList(ArrayList<DummyContent> itemList, boolean setRestoreLinearManagerState) {
        // The command keeps the caller's ArrayList reference rather than a copy, so a replay
        // passes that same list object, including any changes made to it after this call.
        UpdateListCommand updateListCommand = new UpdateListCommand(itemList, setRestoreLinearManagerState);
        mViewCommands.beforeApply(updateListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(updateListCommand);
            view.updateList(itemList, setRestoreLinearManagerState);
        }

        mViewCommands.afterApply(updateListCommand);
    }

    @Override
    public void showToast(String text) {
        // With a view attached, the toast text goes out once and afterApply drops it, so a later
        // reattach does not repeat the toast.
        ShowToastCommand showToastCommand = new ShowToastCommand(text);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(showToastCommand);
            view.showToast(text);
        }

        mViewCommands.afterApply(showToastCommand);
    }

    @Override
    public void updateElement(int position) {
        // position is copied as an int at call time; if delivery waits for an attach, the view
        // receives that captured index after any updateList calls queued before it.
        UpdateElementCommand updateElementCommand = new UpdateElementCommand(position);
        mViewCommands.beforeApply(updateElementCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(updateElementCommand);
            view.updateElement(position);
        }

        mViewCommands.afterApply(updateElementCommand);
    }

    @Override
    public void deleteElement(int position) {
        // Handled like updateElement: deleteElement(4) called while detached reaches the next
        // attaching view after the updateList calls already queued, then leaves the queue.
        DeleteElementCommand deleteElementCommand = new DeleteElementCommand(position);
        mViewCommands.beforeApply(deleteElementCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(deleteElementCommand);
            view.deleteElement(position);
        }

        mViewCommands.afterApply(deleteElementCommand);
    }

    @Override
    public void saveLinearManagerState() {
        // Takes no arguments and is one-shot; called while detached, it runs on the next attaching
        // view during restoreState, at its own place among the queued commands.
        SaveLinearManagerStateCommand saveLinearManagerStateCommand = new SaveLinearManagerStateCommand();
        mViewCommands.beforeApply(saveLinearManagerStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(saveLinearManagerStateCommand);
            view.saveLinearManagerState();
        }

        mViewCommands.afterApply(saveLinearManagerStateCommand);
    }

    @Override
    public void setSearchText(String newText) {
        // The search text is captured in the command; once delivered, a reattach does not set it
        // again through this state.
        SetSearchTextCommand setSearchTextCommand = new SetSearchTextCommand(newText);
        mViewCommands.beforeApply(setSearchTextCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(setSearchTextCommand);
            view.setSearchText(newText);
        }

        mViewCommands.afterApply(setSearchTextCommand);
    }

    @Override
    public void setSearchViewUnIconified() {
        // One-shot with no data; it reaches attached views now or the first view to attach, and
        // only once.
        SetSearchViewUnIconifiedCommand setSearchViewUnIconifiedCommand = new SetSearchViewUnIconifiedCommand();
        mViewCommands.beforeApply(setSearchViewUnIconifiedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(setSearchViewUnIconifiedCommand);
            view.setSearchViewUnIconified();
        }

        mViewCommands.afterApply(setSearchViewUnIconifiedCommand);
    }

    @Override
    public void changeTitle(String subTitle, int mSelId) {
        // The mSelId argument is stored in the command field selID and passed back unchanged on
        // delivery.
        ChangeTitleCommand changeTitleCommand = new ChangeTitleCommand(subTitle, mSelId);
        mViewCommands.beforeApply(changeTitleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(changeTitleCommand);
            view.changeTitle(subTitle, mSelId);
        }

        mViewCommands.afterApply(changeTitleCommand);
    }

    @Override
    public void openSetting() {
        OpenSettingCommand openSettingCommand = new OpenSettingCommand();
        // openSetting uses OneExecutionStateStrategy, so it is delivered once and not replayed on
        // reattach.
        mViewCommands.beforeApply(openSettingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(openSettingCommand);
            view.openSetting();
        }

        mViewCommands.afterApply(openSettingCommand);
    }

    @Override
    public void inflateToolbar() {
        InflateToolbarCommand inflateToolbarCommand = new InflateToolbarCommand();
        // AddToEnd with no arguments, so every call stays queued; three calls before an attach
        // make the new view receive inflateToolbar() three times.
        mViewCommands.beforeApply(inflateToolbarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(inflateToolbarCommand);
            view.inflateToolbar();
        }

        mViewCommands.afterApply(inflateToolbarCommand);
    }

    @Override
    public void showDetails(String Table_Name, DummyContent item, boolean mDualPane) {
        // If queued while detached, the table name, the DummyContent object and the dual-pane flag
        // all reach the first view that attaches.
        ShowDetailsCommand showDetailsCommand = new ShowDetailsCommand(Table_Name, item, mDualPane);
        mViewCommands.beforeApply(showDetailsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(showDetailsCommand);
            view.showDetails(Table_Name, item, mDualPane);
        }

        mViewCommands.afterApply(showDetailsCommand);
    }

    @Override
    public void reOpenApp() {
        ReOpenAppCommand reOpenAppCommand = new ReOpenAppCommand();
        // reOpenApp waits while no view is attached and is delivered once.
        mViewCommands.beforeApply(reOpenAppCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ListView view : mViews) {
            getCurrentState(view).add(reOpenAppCommand);
            view.reOpenApp();
        }

        mViewCommands.afterApply(reOpenAppCommand);
    }

    /**
     * Inner class, so apply can reach the enclosing state's getCurrentState.
     */
    public class ShowDialogCommand extends ViewCommand<ListView> {
        ShowDialogCommand() {
            super("showDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            // Runs during restoreState via reapply; recording itself in the view's state set lets
            // a repeated restore for the same view skip it.
            mvpView.showDialog();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Stays queued under AddToEndStrategy, so its final list and flag are passed to every view
     * that restores without having received it.
     */
    public class UpdateListCommand extends ViewCommand<ListView> {
        public final ArrayList<DummyContent> list;
        public final boolean restoreLinearManagerState;

        UpdateListCommand(ArrayList<DummyContent> list, boolean restoreLinearManagerState) {
            super("updateList", AddToEndStrategy.class);
            this.list = list;
            this.restoreLinearManagerState = restoreLinearManagerState;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.updateList(list, restoreLinearManagerState);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowToastCommand extends ViewCommand<ListView> {
        public final String text;

        ShowToastCommand(String text) {
            super("showToast", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showToast(text);
            getCurrentState(mvpView).add(this);
        }
    }

    public class UpdateElementCommand extends ViewCommand<ListView> {
        public final int position;

        UpdateElementCommand(int position) {
            super("updateElement", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.updateElement(position);
            getCurrentState(mvpView).add(this);
        }
    }

    public class DeleteElementCommand extends ViewCommand<ListView> {
        public final int position;

        DeleteElementCommand(int position) {
            super("deleteElement", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.deleteElement(position);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SaveLinearManagerStateCommand extends ViewCommand<ListView> {
        SaveLinearManagerStateCommand() {
            super("saveLinearManagerState", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.saveLinearManagerState();
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetSearchTextCommand extends ViewCommand<ListView> {
        public final String text;

        SetSearchTextCommand(String text) {
            super("setSearchText", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.setSearchText(text);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetSearchViewUnIconifiedCommand extends ViewCommand<ListView> {
        SetSearchViewUnIconifiedCommand() {
            super("setSearchViewUnIconified", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.setSearchViewUnIconified();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * The field selID holds what the interface names mSelId.
     */
    public class ChangeTitleCommand extends ViewCommand<ListView> {
        public final String subTitle;
        public final int selID;

        ChangeTitleCommand(String subTitle, int selID) {
            super("changeTitle", OneExecutionStateStrategy.class);
            this.subTitle = subTitle;
            this.selID = selID;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.changeTitle(subTitle, selID);
            getCurrentState(mvpView).add(this);
        }
    }

    public class OpenSettingCommand extends ViewCommand<ListView> {
        OpenSettingCommand() {
            super("openSetting", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.openSetting();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Never removed from the queue, so each instance is replayed to any attaching view that has
     * not yet received it.
     */
    public class InflateToolbarCommand extends ViewCommand<ListView> {
        InflateToolbarCommand() {
            super("inflateToolbar", AddToEndStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.inflateToolbar();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowDetailsCommand extends ViewCommand<ListView> {
        public final String Table_Name;
        public final DummyContent dummyContent;
        public final boolean mDualPane;

        /**
         * The item parameter becomes the field dummyContent; the reference itself is stored.
         */
        ShowDetailsCommand(String Table_Name, DummyContent dummyContent, boolean mDualPane) {
            super("showDetails", OneExecutionStateStrategy.class);
            this.Table_Name = Table_Name;
            this.dummyContent = dummyContent;
            this.mDualPane = mDualPane;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showDetails(Table_Name, dummyContent, mDualPane);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ReOpenAppCommand extends ViewCommand<ListView> {
        ReOpenAppCommand() {
            super("reOpenApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.reOpenApp();
            getCurrentState(mvpView).add(this);
        }
    }
}
