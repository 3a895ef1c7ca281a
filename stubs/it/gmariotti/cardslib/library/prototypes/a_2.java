package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.e_2;

import java.util.List;

/**
 * Stand-in for a card library's card with a list: the header of a(), then one row per item of
 * c(), each inflated from the layout d() and bound by a(g, View). A row's tag is its item.
 */
public abstract class a_2 {
    protected final Context v;
    private LinearLayout layout;
    private View.OnClickListener rowListener;

    public a_2(Context context) {
        v = context;
    }

    public abstract View a(g row, View convertView);

    protected abstract e_2 a();

    /** Sets up the rows when the card is built. */
    protected abstract void b();

    protected abstract List<g> c();

    public abstract int d();

    /**
     * Builds the card's view; a click on a row goes to rowListener.
     */
    public final View build(View.OnClickListener rowListener) {
        this.rowListener = rowListener;
        layout = new LinearLayout(v);
        layout.setOrientation(LinearLayout.VERTICAL);
        b();
        return layout;
    }

    /** Builds the header and the rows again. */
    public final void o() {
        layout.removeAllViews();
        layout.addView(a().build());
        for (g row : c()) {
            View view = a(row, LayoutInflater.from(v).inflate(d(), layout, false));
            view.setTag(row);
            view.setOnClickListener(rowListener);
            layout.addView(view);
        }
    }
}
