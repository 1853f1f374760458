package bradator.mb.rbda.khmerkeyboard;

import java.util.ArrayList;

/**
 * What DataTask reports when it ends: a list of image urls, a list of online themes, or that the
 * internet is not available.
 */
public interface LoadUtils {
    void onlistLoaded(String[] imageUrls);

    void onlistLoaded(ArrayList<app_keypad_thememodel> themes);

    void isInternetAvailable(boolean available);
}
