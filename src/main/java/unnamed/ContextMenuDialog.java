/*
 * Full-screen translucent dialog showing a list menu whose box is sized to fit its content. The
 * constructor inflates layouts found by resource name and measures every list row to set the box
 * height, with a width of three quarters of the screen. A row click closes the dialog and reports
 * the row index to itemListener, together with the type and mode stored at construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class ContextMenuDialog extends Dialog implements
        AdapterView.OnItemClickListener {

    private ContextMenuAdapter adapter;
    /**
     * Set by the caller after construction; clicks report nothing while it is null.
     */
    public ActionSelectedCallback itemListener;
    public LinearLayout rootLayout;
    private int type;
    private int mode = 0;

    public ContextMenuDialog(Context context, int screenW, int screenH,
                             int x, int type, int mode) {
        super(context);

        final Handler handler = new Handler();
        this.mode = mode;
        this.type = type;

        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        // Layout and view ids are resolved by name at runtime, so these resource names must stay
        // as written.
        this.setContentView(context.getResources().getIdentifier("mainsettingdialog", "layout", context.getPackageName()));


        LinearLayout postionLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("context_layout", "id", context.getPackageName()));
        adapter = new ContextMenuAdapter(context, 1, this.mode);
         // 为listview设置adapter
        ListView listView = (ListView) findViewById(context.getResources().getIdentifier("context_listview", "id", context.getPackageName()));

        listView.setAdapter(adapter);
        int totalHeight = 0;
        // 以下是动态算出listview内容的高度
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            // Zero specs mean unspecified, so each row reports its natural height.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
        }

        // adapter.getCount()-1)*listView.getDividerHeight()计算出来的其实就是divider的高度总和
        totalHeight = totalHeight + (adapter.getCount() - 1)
                * listView.getDividerHeight();

        // 以上是动态算出listview内容的高度
        Log.d("tag","count:"+(adapter.getCount()+1));
        // Example: three rows of 40 px with 2 px dividers give 124 px; on a screen 800 px wide the
        // box is 600 px wide.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                screenW * 3 / 4, totalHeight);
        postionLayout.setLayoutParams(params2);

        listView.setOnItemClickListener(this);

        rootLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("root", "id", context.getPackageName()));

        // The window itself fills the given screen size and centres its content, while the list
        // box keeps the size computed above.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();

        // 这里设置宽高
        window.setLayout(screenW, screenH);
    }

    @Override
    public final void dismiss() {
        // Skips dismissal when the dialog is not showing.
        if(isShowing()){
            super.dismiss();
        }
    }

    @Override
    // 回调实际的item
    public final void onItemClick(AdapterView<?> arg0, View view, int which,
                                  long arg3) {

        // Calls the parent directly, bypassing the isShowing check in dismiss.
        super.dismiss();

        if (itemListener != null) {
            adapter.getCount();
            // Reports the clicked position with the type and mode given at construction.
            itemListener.onCameraAction(which, this.type, this.mode);
        }
        return;
    }

    @Override
    public final void show() {
        super.show();

        return;
    }

}
