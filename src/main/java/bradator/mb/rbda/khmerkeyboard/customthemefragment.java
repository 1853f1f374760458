/*
 * Shows the online theme thumbnails in a grid. onCreateView registers this fragment in the static
 * of, shows the host's progress bar and starts a DataTask. The result arrives through one of the
 * LoadUtils callbacks, and each callback hides the progress bar. The url lists reach the grid
 * through theme_fragment's shared image adapter, while a report of no connection shows a toast and
 * an on-page message instead.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page 1 of the theme list: online themes, loaded by a DataTask that reports here through of.
 */
public class customthemefragment extends Fragment implements LoadUtils {

    /** The page DataTask(Activity) reports to. */
    public static LoadUtils of;

    GridView grid;
    TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_fragment, container, false);
        grid = (GridView) view.findViewById(R.id.themeGrid);
        message = (TextView) view.findViewById(R.id.themeMessage);
        // Set before the task starts, so its callback finds this page as the receiver.
        of = this;
        ((Activity_theme_list_keyboard) getActivity()).showProgressBar();
        new DataTask(getActivity()).execute();
        return view;
    }

    @Override
    public void onlistLoaded(String[] imageUrls) {
        // A null url array is shown as an empty grid.
        showList(imageUrls == null ? new ArrayList<String>() : Arrays.asList(imageUrls));
    }

    @Override
    public void onlistLoaded(ArrayList<app_keypad_thememodel> themes) {
        // Flattens the theme models into their image urls, keeping the list order.
        List<String> urls = new ArrayList<String>();
        for (app_keypad_thememodel theme : themes) {
            urls.add(theme.imageUrl);
        }
        showList(urls);
    }

    /**
     * Every callback casts the host, so this fragment must sit in an Activity_theme_list_keyboard.
     */
    private void showList(List<String> urls) {
        ((Activity_theme_list_keyboard) getActivity()).hideProgressBar();
        grid.setAdapter(theme_fragment.imageAdapter(getActivity(), urls));
    }

    @Override
    public void isInternetAvailable(boolean available) {
        ((Activity_theme_list_keyboard) getActivity()).hideProgressBar();
        if (!available) {
            ((Activity_theme_list_keyboard) getActivity()).showToast("Please Connect To internet!");
            message.setText("Online themes need the internet. Connect and open this page again.");
            message.setVisibility(View.VISIBLE);
        }
    }
}
