/*
 * Declares the singleton-scoped graph built from MainModule, along with the four kinds of object
 * it injects fields into: the splash activity, two presenters and the Application.
 */
package ru.evnemex.faktyfull.dagger;

import android.app.Application;

import dagger.Component;

import javax.inject.Singleton;

import ru.evnemex.faktyfull.SplashActivity;
import ru.evnemex.faktyfull.presentation.presenter.blank.CustomWebViewPresenter;
import ru.evnemex.faktyfull.presentation.presenter.blank.ListPresenter;

@Singleton
@Component(modules = {MainModule.class})
public interface MainComponent {
    void inject(SplashActivity splashActivity);

    void inject(ListPresenter listPresenter);

    void inject(CustomWebViewPresenter customWebViewPresenter);

    void inject(Application application);
}
