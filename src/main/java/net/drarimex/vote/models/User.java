/*
 * Keeps one shared, in-memory user profile for the app: getInstance creates it on first use and
 * hands back the same object afterwards, and reset drops it so the next getInstance starts empty.
 * Callers fill it through setters and putCompanyUrl, and read it back through getters.
 * isTimeoutEnabled turns the data-access text into a session-timeout decision, and toString gives
 * a one-line summary. Every field is plain text or a boolean, and nothing here saves it to
 * storage.
 */
package net.drarimex.vote.models;

public class User {
    private String company;
    private String firstName;
    private String lastName;
    private String id;
    private String companyName;
    private String position;
    private String phone;
    private String email;
    private String category;
    private String password;
    private String imgUrl;
    private String location;
    private String token;
    private String BU;
    /**
     * Set to true only by connect and never cleared here, so it returns to false only through
     * reset and a new instance.
     */
    private boolean connected;
    private boolean quickSwitch;
    /**
     * Holds the single shared object, so every caller of getInstance sees the same fields until
     * reset.
     */
    private static User instance;
    private String showSlider;
    private String showNews;
    private String RSSList;
    private String notificationChannels;
    private String notificationToken;

    private String dataAccessList;
    private String homeFeatureRole;

    /**
     * Creates the object lazily, so the first call returns a User whose fields are all null or
     * false.
     */
    public static User getInstance() {
        if(instance == null)
            instance = new User();
        return instance;
    }

    public void connect() {
        connected = true;
    }

    public String getBU() {
        return BU;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocation() {
        return location;
    }

    public String getToken() {
        return token;
    }

    public boolean isQuickSwitch() {
        return quickSwitch;
    }

    /**
     * Stores the URL in the company field, which getCompany returns; no separate company URL field
     * exists.
     */
    public void putCompanyUrl(String url) {
        this.company = url;
    }

    /**
     * Clears only the static reference, so code that still holds the old object keeps its values,
     * while the next getInstance returns a fresh, empty User.
     */
    public void reset() {
        instance = null;
    }

    public void setBU(String bU) {
        BU = bU;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setQuickSwitch(boolean quickSwitch) {
        this.quickSwitch = quickSwitch;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Turns the timeout off only when dataAccessList contains the marker text; a null list or any
     * text without it keeps the timeout on.
     */
    public boolean isTimeoutEnabled() {
        // The check is a substring match, so "Admin,Session-No-Timeout" gives false, while a null
        // list or "Admin" gives true.
        if (getDataAccessList() == null || !getDataAccessList().contains("Session-No-Timeout")){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Unset fields are joined in as the word null, so a new instance prints "null null id=null
        // token = null imgUrl = null IS CONNECTED = false".
        return new String() +
                firstName + " " +
                lastName +
                " id=" + id +
                " token = " + token +
                " imgUrl = " + imgUrl +
                " IS CONNECTED = " + connected;
    }

    public String getShowSlider() {
        return showSlider;
    }

    public String getShowNews() {
        return showNews;
    }

    public String getRSSList() { return RSSList; }

    public void setShowSlider(String showSlider) {
        this.showSlider = showSlider;
    }

    public void setShowNews(String showNews) {
        this.showNews = showNews;
    }

    public void setRSSList(String RSSList) { this.RSSList = RSSList; }

    public String getNotificationChannels() {
        return notificationChannels;
    }

    public void setNotificationChannels(String notificationChannels) {
        this.notificationChannels = notificationChannels;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    /**
     * The raw access text is also read by isTimeoutEnabled, so changing its format changes the
     * timeout result.
     */
    public String getDataAccessList() { return dataAccessList; }

    public void setDataAccessList(String dataAccessList) { this.dataAccessList = dataAccessList; }

    public String getHomeFeatureRole() { return homeFeatureRole; }

    public void setHomeFeatureRole(String homeFeatureRole) { this.homeFeatureRole = homeFeatureRole; }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
