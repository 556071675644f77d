package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class TurnDialogRunnable implements Runnable {
    final MenuStatusLoop parent;
    TurnDialogRunnable(MenuStatusLoop menuStatusLoop){
        parent = menuStatusLoop;
    }

    @Override
    public void run() {

        parent.activity.turnDialog = parent.activity.createTurnDialog();
        parent.activity.turnDialog.show();
        GameConfig.getInstance().soundNotification.a(1.0f);

    }
}
