package nl.lantabex.nativelogin.nativelogin;

import android.content.Intent;

public class LoginOptions {


    /**
     * getValue is what goes into the intent. The reader maps 0 to FORMAL and every other value to
     * INFORMAL.
     */
    public enum ToneOfVoice {
        FORMAL(0),
        INFORMAL(1);

        private final int value;
        ToneOfVoice(final int newValue) {
            value = newValue;
        }

        public int getValue() { return value; }
    }

    //when set, the login button of the social logins does not show up
    private boolean hideSocial = false;
    //when set, the social buttons show up at the bottom, instead of the top
    private boolean socialBottom = false;
    //when set, registration is not an option
    private boolean hideRegister = false;
    //when set, the newsletter subscribe button gets shown
    private boolean newsletterVisible;
    //when set, show default checked
    private boolean newsletterDefault;
    // newsletter text
    private String newsletterText;
    // newsletter id
    private String newsletterId;
    /**
     * Null unless set by the seven-argument constructor or read from an intent, where it defaults
     * to FORMAL.
     */
    private ToneOfVoice toneOfVoice;
    /**
     * Only the Intent constructor sets brandingId and redirectUrlId; the public constructors leave
     * them null.
     */
    private String brandingId;
    private String redirectUrlId;


    /**
     * Leaves every flag false, the texts and ids null, and the tone null.
     */
    public LoginOptions() {}
    public String getBrandingId() {
        return brandingId;
    }
    String getNewsletterId() {
        return newsletterId;
    }

    String getNewsletterText() {
        return newsletterText;
    }

    public String getRedirectUrlId() {
        return redirectUrlId;
    }

    public ToneOfVoice getToneOfVoice() {
        return toneOfVoice;
    }

    /**
     * False by default.
     *
     * @return when set, registration is not offered
     */
    boolean isHideRegister() {
        return hideRegister;
    }

    /**
     * False by default.
     *
     * @return when set, social login button will be hidden
     */
    boolean isHideSocial() {
        return hideSocial;
    }
    /**
     * False by default.
     *
     * @return when set, newsletter default is checked
     */
    boolean isNewsletterDefault() {
        return newsletterDefault;
    }
    /**
     * False by default.
     *
     * @return when set, newsletter show the newsletter subscription button
     */
    boolean isNewsletterVisible() {
        return newsletterVisible;
    }

    /**
     * False by default.
     *
     * @return when set, social login buttons will be shown at the bottom
     */
    boolean isSocialBottom() {
        return socialBottom;
    }

    /**
     * ONTOP sets both hideSocial and socialBottom to false. NOWHERE and ONBOTTOM each set exactly
     * one of them.
     */
    public LoginOptions(SocialPlacement socialPlacementAndHideRegistrationSwitch, boolean showRegisterButton) {

        hideSocial = socialPlacementAndHideRegistrationSwitch == SocialPlacement.NOWHERE;
        socialBottom = socialPlacementAndHideRegistrationSwitch == SocialPlacement.ONBOTTOM;
        hideRegister = !showRegisterButton;
    }

    public LoginOptions(SocialPlacement socialPlacementAndHideRegistrationSwitch, boolean showRegisterButton, boolean newsletterVisible, boolean newsletterDefault, String text, String newsletterId, ToneOfVoice toneOfVoice) {
        this(socialPlacementAndHideRegistrationSwitch, showRegisterButton);
        this.newsletterVisible = newsletterVisible;
        this.newsletterDefault = newsletterDefault;
        this.newsletterText = text;
        this.newsletterId = newsletterId;
        this.toneOfVoice = toneOfVoice;
    }

    /**
     * Missing extras fall back to false, null or FORMAL, so a plain intent gives default
     * behaviour.
     */
    LoginOptions(Intent intent) {
        this.hideRegister = intent.getBooleanExtra("hide_register", false);
        this.hideSocial = intent.getBooleanExtra("hide_social", false);
        this.socialBottom = intent.getBooleanExtra("social_bottom", false);
        this.newsletterVisible = intent.getBooleanExtra("NEWS_LETTER_VISIBLE", false);
        this.newsletterDefault = intent.getBooleanExtra("NEWS_LETTER_DEFAULT", false);
        this.newsletterText = intent.getStringExtra("NEWS_LETTER_TEXT");
        this.newsletterId = intent.getStringExtra("NEWS_LETTER_ID");
        this.toneOfVoice = intent.getIntExtra("TONE_OF_VOICE", 0)==0 ? ToneOfVoice.FORMAL : ToneOfVoice.INFORMAL;
        this.brandingId = intent.getStringExtra("BRANDING_ID");
        this.redirectUrlId = intent.getStringExtra("REDIRECT_URL_ID");
    }

    public enum SocialPlacement {
        NOWHERE(0),
        ONTOP(1),
        ONBOTTOM(2);

        /**
         * The int argument is not stored; only the constant's identity matters.
         */
        SocialPlacement(int value) {}
    }
}
