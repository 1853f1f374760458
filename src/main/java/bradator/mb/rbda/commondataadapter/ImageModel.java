package bradator.mb.rbda.commondataadapter;

/**
 * One image of a theme, as the theme screen lists it.
 */
public class ImageModel {
    public String itemPath;
}
