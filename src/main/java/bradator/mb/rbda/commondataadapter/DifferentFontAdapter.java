/*
 * Builds a list in which the row at each position draws its text in the font asset with the same
 * index. The constructor lists assets/fonts, sorts the names and loads one Typeface per file.
 * getView takes the row that ArrayAdapter inflated from simple_list_item_1 and applies
 * fonts[position] to it.
 */
package bradator.mb.rbda.commondataadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The font list: row N shows its text in font N of assets/fonts, in name order.
 */
public class DifferentFontAdapter extends ArrayAdapter<String> {

    private Typeface[] fonts;

    public DifferentFontAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        String[] names = new String[0];
        try {
            names = context.getAssets().list("fonts");
            // Sorting fixes the order, so row N matches the Nth file name alphabetically whatever
            // order the asset manager returns.
            Arrays.sort(names);
        } catch (IOException e) {
            // If the listing fails, names stays the empty array, so fonts ends up with length zero
            // and no typeface is loaded.
            e.printStackTrace();
        }
        fonts = new Typeface[names.length];
        for (int i = 0; i < names.length; i++) {
            fonts[i] = Typeface.createFromAsset(context.getAssets(), "fonts/" + names[i]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // There is one typeface per font file, so the list must not hold more items than
        // assets/fonts holds files.
        row.setTypeface(fonts[position]);
        return row;
    }
}
