/*
 * Holds one record of 26 string fields about a user's authentication-code check, with a getter and
 * a setter for each and no other logic. Every value, including the dates and the yes/no-looking
 * flags, stays as raw text, so any parsing, comparing or validation is left to the code that reads
 * it. Each setter only replaces the field, and each getter returns what was last set, or null if
 * it was never set. Nothing is checked or derived between fields, so callers must keep related
 * values, such as a code and its expiry, consistent themselves.
 */
package net.drarimex.vote.models;

/**
 * Has no constructor of its own, so the implicit no-argument one creates an instance whose fields
 * all start as null.
 */
public class CheckAuthenticationCodeTable {
    private String id;
    private String amendments;
    private String accepted;
    private String lang;
    /**
     * The capitalised names of this field and of Organization and OS differ from the others, so
     * their getters and setters are the only way to reach them under consistent names.
     */
    private String IwantTo;
    private String shareholder;
    private String Organization;
    private String token;
    private String identify;
    private String email;
    private String userLevel;
    /**
     * Stored as text rather than boolean, so callers must compare against the exact string they
     * expect.
     */
    private String isTest;
    /**
     * Kept as unparsed text, so its format and time zone are whatever the caller supplied.
     */
    private String passwordExpirationDate;
    private String shares;
    private String OS;
    private String user;
    private String password;
    private String lastUpdate;
    private String firstName;
    private String confirmReq;
    private String select_DataAccess;
    private String lastName;
    /**
     * Unparsed like the password expiry, so no expiry check happens in this class.
     */
    private String authcodeExpirationDate;
    private String select_Role;
    private String authenticationCode;
    private String familyName;



    public String getAccepted() {
        return accepted;
    }

    public String getAmendments() {
        return amendments;
    }

    public String getAuthcodeExpirationDate() {
        return authcodeExpirationDate;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public String getConfirmReq() {
        return confirmReq;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getIdentify() {
        return identify;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getIwantTo() {
        return IwantTo;
    }

    public String getLang() {
        return lang;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getOS() {
        return OS;
    }

    public String getOrganization() {
        return Organization;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordExpirationDate() {
        return passwordExpirationDate;
    }

    public String getSelect_DataAccess() {
        return select_DataAccess;
    }

    public String getSelect_Role() {
        return select_Role;
    }

    public String getShareholder() {
        return shareholder;
    }

    public String getShares() {
        return shares;
    }

    public String getToken() {
        return token;
    }

    public String getUser() {
        return user;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public void setAmendments(String amendments) {
        this.amendments = amendments;
    }

    public void setAuthcodeExpirationDate(String authcodeExpirationDate) {
        this.authcodeExpirationDate = authcodeExpirationDate;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public void setConfirmReq(String confirmReq) {
        this.confirmReq = confirmReq;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setIwantTo(String iwantTo) {
        // The parameter name differs in case from the field, so the field is assigned without this
        // and is not shadowed.
        IwantTo = iwantTo;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public void setOrganization(String organization) {
        // The parameter is lower-case while the field is capitalised, so the plain assignment
        // reaches the field.
        Organization = organization;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordExpirationDate(String passwordExpirationDate) {
        this.passwordExpirationDate = passwordExpirationDate;
    }

    public void setSelect_DataAccess(String select_DataAccess) {
        this.select_DataAccess = select_DataAccess;
    }

    public void setSelect_Role(String select_Role) {
        this.select_Role = select_Role;
    }

    public void setShareholder(String shareholder) {
        this.shareholder = shareholder;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
