package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for a card library's card header: a row with the title A; a subclass may put its own
 * views before the title.
 */
public class e_2 {
    protected final Context context;
    public String A;

    public e_2(Context context) {
        this.context = context;
    }

    protected void addViews(ViewGroup header) {
    }

    public LinearLayout build() {
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(24, 24, 24, 24);
        addViews(header);
        TextView title = new TextView(context);
        title.setText(A);
        title.setTextSize(20);
        title.setPadding(24, 0, 0, 0);
        header.addView(title);
        return header;
    }
}
