/*
 * Fills a grid with the built-in theme thumbnails found under select_bg_image. They are sorted by
 * name, so grid position N is theme N in the same order that KeyboardConstants.writeThemeImage
 * uses. A tap starts themeutils__keyboard with the thumbnail's file name and position as extras.
 * imageAdapter is shared with the online page: it wraps any url list in full-width grid cells 110
 * dp high and loads them with Picasso.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page 0 of the theme list: the built-in themes' thumbnails. Thumbnail N is theme N; a tap opens
 * it on the theme screen with its preview and Apply button.
 */
public class theme_fragment extends Fragment {

    /**
     * The array stays empty until onCreateView lists the assets, so a failed listing shows an
     * empty grid. The click listener reads names from this same array, so its positions line up
     * with the grid.
     */
    String[] thumbs = new String[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_fragment, container, false);
        try {
            thumbs = getActivity().getAssets().list("select_bg_image");
            Arrays.sort(thumbs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> urls = new ArrayList<String>();
        for (String thumb : thumbs) {
            urls.add("file:///android_asset/select_bg_image/" + thumb);
        }
        GridView grid = (GridView) view.findViewById(R.id.themeGrid);
        grid.setAdapter(imageAdapter(getActivity(), urls));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), themeutils__keyboard.class);
                // The value is the thumbnail file name, such as t0clouds.png, and folderPosition
                // carries the index that the KeyboardConstants photo methods take.
                intent.putExtra("folderName", thumbs[position]);
                intent.putExtra("folderPosition", position);
                intent.putExtra("staticTheme", false);
                intent.putExtra("packName", getActivity().getPackageName());
                intent.putExtra("ByPass", false);
                startActivity(intent);
            }
        });
        return view;
    }

    /** Grid cells that show the images at these urls. */
    static ArrayAdapter<String> imageAdapter(Context context, List<String> urls) {
        return new ArrayAdapter<String>(context, 0, urls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one; only a new cell gets its size
                // and scale type set.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(getContext());
                    // AbsListView.LayoutParams is the type a GridView child needs, and the height
                    // is 110 dp converted to pixels by pxFromDp.
                    image.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            KeyboardConstants.pxFromDp(getContext(), 110)));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Picasso cancels any earlier load into a reused ImageView, so a recycled cell
                // ends up showing this position's image.
                Picasso.with(getContext()).load(getItem(position)).into(image);
                return image;
            }
        };
    }
}
