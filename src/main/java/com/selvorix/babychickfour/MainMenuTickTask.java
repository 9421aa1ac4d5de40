/*
 * Runnable that MainMenuView posts to its handler; each run steps the splash animation and
 * requests a redraw.
 */
package com.selvorix.babychickfour;

class MainMenuTickTask implements Runnable {

    final MainMenuView view;

    MainMenuTickTask(MainMenuView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.advanceAnimation();
        view.invalidate();
    }
}
