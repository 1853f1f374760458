package bradator.mb.rbda.khmerkeyboard;

/**
 * An online theme, as the online page shows it.
 */
public class app_keypad_thememodel {
    public String imageUrl;
}
