/*
 * Describes one menu entry with eight string fields that include a link, a title, an icon name, a
 * background colour and a display order. It has only getters and setters.
 */
package net.drarimex.vote.models;

public class MenuItem {

    private String id;
    private String lastUpdate;
    private String select_DataAccess;
    private String linkUrl;
    /**
     * Held as text, so sorting entries by it compares characters unless the caller parses it: for
     * example "10" sorts before "9".
     */
    private String showOrder;
    private String FontAwesomeIcon;
    private String title;
    /**
     * The colour is stored as given, with no format check.
     */
    private String color_background;

    public String getColor_background() {
        return color_background;
    }

    public String getFontAwesomeIcon() {
        return FontAwesomeIcon;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSelect_DataAccess() {
        return select_DataAccess;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setColor_background(String color_background) {
        this.color_background = color_background;
    }

    public void setFontAwesomeIcon(String fontAwesomeIcon) {
        // The field is capitalised and the parameter is not, so no this is needed.
        FontAwesomeIcon = fontAwesomeIcon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSelect_DataAccess(String select_DataAccess) {
        this.select_DataAccess = select_DataAccess;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
