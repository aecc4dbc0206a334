package com.syrino.android.features.onboarding.external.data;

import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.syrino.android.data.constants.UserRole;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.web3.models.json.Wallet;

import org.apache.commons.lang3.StringUtils;

/**
 * What the user has entered or brought along during external onboarding: name, email and
 * password, a credential from an outside sign-in service (Facebook, Google, LinkedIn) or a mobile
 * user access token, the invitation that opened the flow, the bundle and plan picked, the wallet
 * picked, the privacy consents given and the avatar picked. Sign-in and sign-up requests are built
 * from it; clear() empties it for the next flow.
 */
public class ExternalUserCredentials {

    private String firstName = StringUtils.EMPTY;
    private String lastName = StringUtils.EMPTY;
    private String email = StringUtils.EMPTY;
    private String password = StringUtils.EMPTY;
    private String passwordConfirmation = StringUtils.EMPTY;
    private String emailVerificationCode = StringUtils.EMPTY;

    private String facebookCredential = StringUtils.EMPTY;
    private String googleCredential = StringUtils.EMPTY;
    private String linkedInCredential = StringUtils.EMPTY;
    private long linkedInCredentialExpiresIn = 0L;
    private String mobileUserAccessToken = StringUtils.EMPTY;

    private String inviteToken = StringUtils.EMPTY;
    private UserRole invitedUserRole = null;
    private boolean skipNetworkPayment = false;
    private boolean directJoin = false;

    private BundleData bundle = new BundleData();
    private PlanData plan = new PlanData();
    private String bundleInviteToken = null;
    private boolean switchingBundles = false;

    private Wallet selectedWallet = null;
    private Bitmap avatarBitmap = null;

    private boolean privacyMemberTermsAccepted = false;
    private boolean privacyHostTermsAccepted = false;
    private boolean privacyActivityEmailsAccepted = false;
    private boolean privacyCommercialEmailsAccepted = false;

    //region === NAME, EMAIL, PASSWORD

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = StringUtils.defaultString(firstName); }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = StringUtils.defaultString(lastName); }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = StringUtils.defaultString(email).trim(); }

    public void clearEmail() { email = StringUtils.EMPTY; }

    public String getPassword() { return password; }

    /**
     * The password and the confirmation the user typed; they are kept apart so that a sign-up
     * can tell whether the two match.
     */
    public void setPassword(String password, String confirmation) {
        this.password = StringUtils.defaultString(password);
        this.passwordConfirmation = StringUtils.defaultString(confirmation);
    }

    public boolean hasPassword() { return StringUtils.isNotBlank(password); }

    public boolean isPasswordConfirmed() { return password.equals(passwordConfirmation); }

    public void clearPassword() {
        password = StringUtils.EMPTY;
        passwordConfirmation = StringUtils.EMPTY;
    }

    public String getEmailVerificationCode() { return emailVerificationCode; }

    public void setEmailVerificationCode(String code) { this.emailVerificationCode = StringUtils.defaultString(code); }

    //endregion

    //region === OUTSIDE CREDENTIALS

    public String getFacebookCredential() { return facebookCredential; }

    public String getGoogleCredential() { return googleCredential; }

    public void setGoogleCredential(String token) { this.googleCredential = StringUtils.defaultString(token); }

    public String getLinkedInCredential() { return linkedInCredential; }

    /**
     * @param expiresIn seconds until the LinkedIn token expires (0 when not known)
     */
    public void setLinkedInCredential(String token, long expiresIn) {
        this.linkedInCredential = StringUtils.defaultString(token);
        this.linkedInCredentialExpiresIn = expiresIn;
    }

    public long getLinkedInCredentialExpiresIn() { return linkedInCredentialExpiresIn; }

    /**
     * Keeps only the Facebook token: a null token (no login) leaves no outside credential.
     */
    public void applyFacebookCredentials(AccessToken accessToken) {
        clearExternalCredentials();
        facebookCredential = accessToken == null ? StringUtils.EMPTY : StringUtils.defaultString(accessToken.getToken());
    }

    public void applyGoogleCredentials(String token) {
        clearExternalCredentials();
        setGoogleCredential(token);
    }

    public void applyLinkedInCredentials(String token) {
        clearExternalCredentials();
        setLinkedInCredential(token, 0L);
    }

    public boolean hasExternalCredentials() {
        return StringUtils.isNotBlank(facebookCredential)
                || StringUtils.isNotBlank(googleCredential)
                || StringUtils.isNotBlank(linkedInCredential);
    }

    public void clearExternalCredentials() {
        facebookCredential = StringUtils.EMPTY;
        googleCredential = StringUtils.EMPTY;
        linkedInCredential = StringUtils.EMPTY;
        linkedInCredentialExpiresIn = 0L;
    }

    public String getMobileUserAccessToken() { return mobileUserAccessToken; }

    public void setMobileUserAccessToken(String token) { this.mobileUserAccessToken = StringUtils.defaultString(token); }

    public boolean hasMobileUserAccessToken() { return StringUtils.isNotBlank(mobileUserAccessToken); }

    public void clearMobileUserAccessToken() { mobileUserAccessToken = StringUtils.EMPTY; }

    //endregion

    //region === INVITATION

    public String getInviteToken() { return inviteToken; }

    public void setInviteToken(String inviteToken) { this.inviteToken = StringUtils.defaultString(inviteToken); }

    public UserRole getInvitedUserRole() { return invitedUserRole; }

    public void setInvitedUserRole(UserRole role) { this.invitedUserRole = role; }

    public boolean isInvitedUserHostOrModerator() {
        return invitedUserRole == UserRole.HOST || invitedUserRole == UserRole.MODERATOR;
    }

    /**
     * An entry token lets the user into a network that is not open to all: an invitation or a
     * bundle invitation.
     */
    public boolean hasEntryToken() {
        return StringUtils.isNotBlank(inviteToken) || StringUtils.isNotBlank(bundleInviteToken);
    }

    public boolean getSkipNetworkPayment() { return skipNetworkPayment; }

    public void setSkipNetworkPayment(boolean skipNetworkPayment) { this.skipNetworkPayment = skipNetworkPayment; }

    /** Kotlin reads this both as isDirectJoin and as directJoin. */
    public boolean isDirectJoin() { return directJoin; }

    public boolean getDirectJoin() { return directJoin; }

    public void setDirectJoin(boolean directJoin) { this.directJoin = directJoin; }

    //endregion

    //region === BUNDLE AND PLAN

    public BundleData getBundle() { return bundle; }

    public PlanData getPlan() { return plan; }

    public String getBundleInviteToken() { return bundleInviteToken; }

    public void setBundlePlanAndInviteToken(BundleData bundle, PlanData plan) {
        setBundlePlanAndInviteToken(bundle, plan, null);
    }

    /**
     * Picking a bundle other than the one held already counts as switching bundles.
     */
    public void setBundlePlanAndInviteToken(BundleData bundle, PlanData plan, String bundleInviteToken) {
        BundleData newBundle = bundle == null ? new BundleData() : bundle;
        switchingBundles = hasBundle() && !newBundle.isEmpty() && newBundle.id != this.bundle.id;
        this.bundle = newBundle;
        this.plan = plan == null ? new PlanData() : plan;
        this.bundleInviteToken = bundleInviteToken;
    }

    public boolean hasBundle() { return !bundle.isEmpty(); }

    /** A bundle counts as selected once a plan of it is chosen too. */
    public boolean isBundleSelected() { return hasBundle() && !plan.isEmpty(); }

    public boolean isSwitchingBundles() { return switchingBundles; }

    public Wallet getSelectedWallet() { return selectedWallet; }

    public void setSelectedWallet(Wallet wallet) { this.selectedWallet = wallet; }

    public void clearSelectedWallet() { selectedWallet = null; }

    //endregion

    //region === AVATAR AND PRIVACY

    public Bitmap getAvatarBitmap() { return avatarBitmap; }

    public void setAvatarBitmap(Bitmap avatarBitmap) { this.avatarBitmap = avatarBitmap; }

    public boolean hasAvatarBitmap() { return avatarBitmap != null; }

    public boolean isPrivacyMemberTermsAccepted() { return privacyMemberTermsAccepted; }

    public void setPrivacyMemberTermsAccepted(boolean accepted) { this.privacyMemberTermsAccepted = accepted; }

    public boolean isPrivacyHostTermsAccepted() { return privacyHostTermsAccepted; }

    public void setPrivacyHostTermsAccepted(boolean accepted) { this.privacyHostTermsAccepted = accepted; }

    public boolean isPrivacyActivityEmailsAccepted() { return privacyActivityEmailsAccepted; }

    public void setPrivacyActivityEmailsAccepted(boolean accepted) { this.privacyActivityEmailsAccepted = accepted; }

    public boolean isPrivacyCommercialEmailsAccepted() { return privacyCommercialEmailsAccepted; }

    public void setPrivacyCommercialEmailsAccepted(boolean accepted) { this.privacyCommercialEmailsAccepted = accepted; }

    //endregion

    /**
     * Empties everything, for the next onboarding flow.
     */
    public void clear() {
        firstName = StringUtils.EMPTY;
        lastName = StringUtils.EMPTY;
        clearEmail();
        clearPassword();
        emailVerificationCode = StringUtils.EMPTY;
        clearExternalCredentials();
        clearMobileUserAccessToken();
        inviteToken = StringUtils.EMPTY;
        invitedUserRole = null;
        skipNetworkPayment = false;
        directJoin = false;
        bundle = new BundleData();
        plan = new PlanData();
        bundleInviteToken = null;
        switchingBundles = false;
        selectedWallet = null;
        avatarBitmap = null;
        privacyMemberTermsAccepted = false;
        privacyHostTermsAccepted = false;
        privacyActivityEmailsAccepted = false;
        privacyCommercialEmailsAccepted = false;
    }
}
