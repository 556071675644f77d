/*
 * Runs on the UI thread when the menu loop sees a config request, and opens the settings dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class DialogShowRunnable implements Runnable {
    final MenuStatusLoop parent;
    DialogShowRunnable(MenuStatusLoop menuStatusLoop){
        parent = menuStatusLoop;
    }

	@Override
    public void run() {
		// A fresh dialog is built only when none exists or the current one is hidden, so repeated
		// requests don't stack dialogs.
		if (parent.activity.configDialog == null || !parent.activity.configDialog.isShowing()) {
            parent.activity.configDialog = parent.activity.createConfigDialog();
			parent.activity.configDialog.show();
        }
    }
}
