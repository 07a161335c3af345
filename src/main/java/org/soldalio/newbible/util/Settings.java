/*
 * Holds the user's preferences in one in-memory singleton, loaded from the private
 * SharedPreferences file "Settings_preference" by init and written back by save. init must run
 * before save or saveAsync, since both read the context it stores. Most setters only change a
 * field, so callers must call save or saveAsync to keep the value across restarts. A few methods
 * save at once. Whether ads show combines the ad mode from AdMode, a disable timestamp plus a
 * timeout, and a stored opt-out flag. Audio setters also tell SoundHelper to reapply its settings.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Calendar;

import org.soldalio.newbible.Constants;
import org.soldalio.newbible.ad.AdMode;
import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;

public class Settings {

    /**
     * An id looked up through SoundLanguageService on each getSoundLanguage call; the default is
     * an empty string.
     */
    private String soundLanguageId;
    private boolean dayMode;

    private boolean killProcess = true;
    private int lastPage;
    private long lastFolder;
    private boolean favoritesBookList;
    private boolean commonNotesList;


    private FontTypeface settingsFontType;
    private int settingsFontSize;
    private float settingsLineSpacing;

    private float settingsReadingSpeed;
    private float settingsSpeechPitch;

    /**
     * Day and night pairs; getTextColor and getPageBgColor pick one by dayMode.
     */
    private int settingsTextColorDay;
    private int settingsTextColorNight;
    private int settingsBgColorDay;
    private int settingsBgColorNight;


    private boolean settingsScreenStay;
    private boolean settingsRedLetters;
    private boolean settingsItalicWords;
    private boolean settingsHideAudio;

    /**
     * firstLoad, showSplash and allFavorites are neither restored nor saved, so each process
     * starts with these initial values.
     */
    private boolean firstLoad = true;
    private boolean showSplash = true;
    private boolean allFavorites = false;
    private boolean searchExactPhrase;
    private boolean searchPartial;

    //advertising
    private AdMode adMode;
    /**
     * Epoch milliseconds of the last setAdvertisingDisableTime call; 0 when never stored.
     */
    private long advertisingDisableTime;
    private boolean noAdvertising;
    /**
     * Both launch counters use -1 to mean stopped for good, and otherwise count up from 0 to a
     * small cap.
     */
    private int startAppCountRateUs;
    private int startAppCountShare;
    private int nonPersonalizedAds;

    private boolean animateContentTitle;

    private ContentTypeFilter contentTypeFilter;
    private boolean hintPagesSwipe;
    private boolean showBackupHint;

    /**
     * Null until init runs; save reads it before its try block, so calling save earlier throws.
     */
    private Context context;

    //*************** SINGLETON (START) ****************

    private abstract static class SingletonHelper {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * makes creating the single instance thread-safe.
         */
        private static final Settings INSTANCE = new Settings();
    }

    private Settings() {
    }

    public static Settings getInstance() {
        return SingletonHelper.INSTANCE;
    }
    //*************** SINGLETON (END) ****************

    public void init(Context context) {
        // Calling init again reloads every persisted field, discarding in-memory changes that were
        // not saved.
        this.context = context;
        // restore() runs before init() returns, so getters and saving setters called next see the
        // stored values.
        restore();
    }

    /**
     * Refreshes adMode from AdMode.getMode with the fixed argument 0. Every method that reads
     * adMode calls this first.
     */
    private void checkAdMode() {
        adMode = AdMode.getMode(0);
    }

    /**
     * Ads are enabled only when the mode is not MODE2 and the disable window has passed.
     */
    private boolean isEnableAds() {
        checkAdMode();
        boolean result;

        long time = advertisingDisableTime + Constants.AD_DISABLE_ADS_TIMEOUT;
        long currTime = Calendar.getInstance().getTimeInMillis();

        // This is true while now is still before the disable time plus
        // Constants.AD_DISABLE_ADS_TIMEOUT, that is, inside the window.
        boolean isTime = time > currTime;
        boolean adModeB;

        switch (adMode) {
            case MODE2:
                adModeB = false;
                break;

            default:
                adModeB = true;
                break;
        }

        result = adModeB && !isTime;

        return result;
    }

    /**
     * The ad menu is allowed in every mode except MODE2 and MODE3.
     */
    private boolean isEnableAdsMenu() {
        checkAdMode();
        boolean result;

        switch (adMode) {
            case MODE3:
                result = false;
                break;
            case MODE2:
                result = false;
                break;
            default:
                result = true;
                break;
        }

        return result;
    }

    private void restore() {
        // Keys and defaults here must match those in save; a key renamed in only one place loses
        // its stored value.
        SharedPreferences preferences = context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
        if (preferences == null)
            return;

        dayMode = preferences.getBoolean("dayMode", true);
        lastPage = preferences.getInt("lastPage", 0);
        favoritesBookList = preferences.getBoolean("favoritesBookList", false);
        lastFolder = preferences.getLong("lastFolder", 0);

        // Enum settings are stored as their names and parsed back by parseValue, which decides
        // what an empty or unknown name becomes.
        settingsFontType = FontTypeface.parseValue(preferences.getString("settingsFontType", ""));
        settingsFontSize = preferences.getInt("settingsFontSize", 16);
        settingsLineSpacing = preferences.getFloat("settingsLineSpacing", 1.05f);
        // Colors fall back to ColorUtil defaults when nothing is stored.
        settingsTextColorDay = preferences.getInt("settingsTextColorDay", ColorUtil.getDefaultColorSeekBarTextDay());
        settingsTextColorNight = preferences.getInt("settingsTextColorNight", ColorUtil.getDefaultColorSeekBarTextNight());
        settingsBgColorDay = preferences.getInt("settingsBgColorDay", ColorUtil.getDefaultColorSeekBarBgDay());
        settingsBgColorNight = preferences.getInt("settingsBgColorNight", ColorUtil.getDefaultColorSeekBarBgNight());

        settingsScreenStay = preferences.getBoolean("settingsScreenStay", true);
        settingsRedLetters = preferences.getBoolean("settingsRedLetters", true);
        settingsItalicWords = preferences.getBoolean("settingsItalicWords", true);
        settingsHideAudio = preferences.getBoolean("settingsHideAudio", false);
        soundLanguageId = preferences.getString("soundLanguageId", "");
        settingsReadingSpeed = preferences.getFloat("settingsReadingSpeed", 1f);
        settingsSpeechPitch = preferences.getFloat("settingsSpeechPitch", 1f);

        commonNotesList = preferences.getBoolean("commonNotesList", true);
        searchExactPhrase = preferences.getBoolean("searchExactPhrase", false);
        searchPartial = preferences.getBoolean("searchPartial", false);


        // adMode is not persisted; it is recomputed here and before each use.
        checkAdMode();
        advertisingDisableTime = preferences.getLong("advertising_disable_time", 0);
        noAdvertising = preferences.getBoolean("noAdvertising", false);
        startAppCountRateUs = preferences.getInt("startAppCountRateUs", 0);
        startAppCountShare = preferences.getInt("startAppCountShare", 0);
        nonPersonalizedAds = preferences.getInt("nonPersonalizedAds", 1);

        animateContentTitle = preferences.getBoolean("animateContentTitle", true);

        contentTypeFilter = ContentTypeFilter.parseValue(preferences.getString("contentTypeFilter", ""));

        hintPagesSwipe = preferences.getBoolean("hintPagesSwipe", true);

        // When nothing is stored, the default is firstLoad, which is still true unless
        // setFirstLoad(false) ran before init.
        showBackupHint = preferences.getBoolean("showBackupHint", isFirstLoad());
    }

    public void save() {
        // Every persisted field is written in one editor batch, and apply stores it in memory at
        // once and writes it to disk in the background.
        SharedPreferences preferences = context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
        if (preferences == null)
            return;

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null)
            return;

        // If any put throws, for example name() on a null font type or content filter, the
        // exception is swallowed and apply is never reached, so nothing from this call is stored.
        try {
            editor.putBoolean("dayMode", dayMode);
            editor.putInt("lastPage", lastPage);
            editor.putBoolean("favoritesBookList", favoritesBookList);
            editor.putLong("lastFolder", lastFolder);

            editor.putString("settingsFontType", settingsFontType.name());
            editor.putInt("settingsFontSize", settingsFontSize);
            editor.putFloat("settingsLineSpacing", settingsLineSpacing);
            editor.putInt("settingsTextColorDay", settingsTextColorDay);
            editor.putInt("settingsTextColorNight", settingsTextColorNight);
            editor.putInt("settingsBgColorDay", settingsBgColorDay);
            editor.putInt("settingsBgColorNight", settingsBgColorNight);
            editor.putBoolean("settingsScreenStay", settingsScreenStay);
            editor.putBoolean("settingsRedLetters", settingsRedLetters);
            editor.putBoolean("settingsItalicWords", settingsItalicWords);
            editor.putBoolean("settingsHideAudio", settingsHideAudio);
            editor.putString("soundLanguageId", soundLanguageId);
            editor.putFloat("settingsReadingSpeed", settingsReadingSpeed);
            editor.putFloat("settingsSpeechPitch", settingsSpeechPitch);

            editor.putBoolean("commonNotesList", commonNotesList);

            editor.putBoolean("searchExactPhrase", searchExactPhrase);
            editor.putBoolean("searchPartial", searchPartial);
            editor.putLong("advertising_disable_time", advertisingDisableTime);
            editor.putBoolean("noAdvertising", noAdvertising);
            editor.putInt("startAppCountRateUs", startAppCountRateUs);
            editor.putInt("startAppCountShare", startAppCountShare);
            editor.putInt("nonPersonalizedAds", nonPersonalizedAds);

            editor.putBoolean("animateContentTitle", animateContentTitle);

            editor.putString("contentTypeFilter", contentTypeFilter.name());

            editor.putBoolean("hintPagesSwipe", hintPagesSwipe);

            editor.putBoolean("showBackupHint", showBackupHint);

            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public void saveAsync() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. save runs 400 ms later on that thread and writes the field values as they are
        // then.
        new Handler().postDelayed(this::save, 400);
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isCommonNotesList() {
        return commonNotesList;
    }

    public void setCommonNotesList(boolean commonNotesList) {
        this.commonNotesList = commonNotesList;
    }

    public long getLastFolder() {
        return lastFolder;
    }

    public void setLastFolder(long lastFolder) {
        this.lastFolder = lastFolder;
    }

    public FontTypeface getSettingsFontType() {
        return settingsFontType;
    }

    public void setSettingsFontType(FontTypeface settingsFontType) {
        this.settingsFontType = settingsFontType;
    }


    public int getSettingsFontSize() {
        return settingsFontSize;
    }

    public void setSettingsFontSize(int settingsFontSize) {
        this.settingsFontSize = settingsFontSize;
    }

    public float getSettingsLineSpacing() {
        return settingsLineSpacing;
    }

    public void setSettingsLineSpacing(float settingsLineSpacing) {
        this.settingsLineSpacing = settingsLineSpacing;
    }

    public float getSettingsSpeechPitch() {
        return settingsSpeechPitch;
    }

    public float getSettingsReadingSpeed() {
        return settingsReadingSpeed;
    }

    public int getTextColorDay() {
        return settingsTextColorDay;
    }

    public void setTextColorDay(int settingsTextColorDay) {
        this.settingsTextColorDay = settingsTextColorDay;
    }

    public int getTextColorNight() {
        return settingsTextColorNight;
    }

    public void setTextColorNight(int settingsTextColorNight) {
        this.settingsTextColorNight = settingsTextColorNight;
    }

    public int getTextColor() {
        return isDayMode() ? getTextColorDay() : getTextColorNight();
    }

    public int getPageBgColorDay() {
        return settingsBgColorDay;
    }

    public void setPageBgColorDay(int settingsBgColorDay) {
        this.settingsBgColorDay = settingsBgColorDay;
    }

    public int getPageBgColorNight() {
        return settingsBgColorNight;
    }

    public void setPageBgColorNight(int settingsBgColorNight) {
        this.settingsBgColorNight = settingsBgColorNight;
    }

    public int getPageBgColor() {
        return isDayMode() ? getPageBgColorDay() : getPageBgColorNight();
    }

    public boolean isSettingsScreenStay() {
        return settingsScreenStay;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setSettingsScreenStay(boolean settingsScreenStay) {
        this.settingsScreenStay = settingsScreenStay;
    }

    public boolean isSettingsRedLetters() {
        // Returns false whatever the stored flag holds; the setter's value is only kept and
        // persisted.
        return false;
    }

    public void setSettingsRedLetters(boolean settingsRedLetters) {
        this.settingsRedLetters = settingsRedLetters;
    }

    public boolean isSettingsItalicWords() {
        // Returns false whatever the stored flag holds, as with red letters.
        return false;
    }

    public void setSettingsItalicWords(boolean settingsItalicWords) {
        this.settingsItalicWords = settingsItalicWords;
    }

    public boolean isSettingsHideAudio() {
        return settingsHideAudio;
    }

    public void setSettingsHideAudio(boolean settingsHideAudio) {
        this.settingsHideAudio = settingsHideAudio;
    }


    public boolean isDayMode() {
        return dayMode;
    }

    public void changeDayMode() {
        // Unlike most setters, toggling day mode saves at once.
        this.dayMode = !dayMode;
        save();
    }

    public boolean isFavoritesBookList() {
        return favoritesBookList;
    }

    public void setFavoritesBookList(boolean favoritesBookList) {
        this.favoritesBookList = favoritesBookList;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public boolean isAllFavorites() {
        return allFavorites;
    }

    public void setAllFavorites(boolean allFavorites) {
        this.allFavorites = allFavorites;
    }

    public boolean isSearchExactPhrase() {
        return searchExactPhrase;
    }

    public void setSearchExactPhrase(boolean searchExactPhrase) {
        this.searchExactPhrase = searchExactPhrase;
    }

    public boolean isSearchPartial() {
        return searchPartial;
    }

    public void setSearchPartial(boolean searchPartial) {
        this.searchPartial = searchPartial;
    }

    public void setAdvertisingDisableTime() {
        // Ads stay off until this time plus the timeout; the timestamp is kept across restarts
        // only after a later save.
        this.advertisingDisableTime = Calendar.getInstance().getTimeInMillis();
    }

    public boolean isNoAdvertising() {
        // This is true when the mode or the disable window turns ads off, or when the stored
        // opt-out flag is set.
        return !isEnableAds() || noAdvertising;
    }

    public boolean isShowAdvertisingMenu() {
        // The menu shows only when the mode allows it and ads are currently on.
        return isEnableAdsMenu() && !isNoAdvertising();
    }

    public void setNoAdvertising(boolean noAdvertising) {
        this.noAdvertising = noAdvertising;
    }

    public void incStartAppCountRateUs() {
        // A cleared counter (-1) stays cleared. Past 3 it stops, so a value of 3 becomes 4 and
        // goes no higher. The counter is not saved here.
        if (startAppCountRateUs < 0) return;
        if (startAppCountRateUs > 3) return;
        this.startAppCountRateUs++;
    }

    public boolean isShowEvaluationDialog() {
        // The dialog is due once 3 launches are counted while firstLoad is true; a cleared counter
        // of -1 never qualifies.
        return startAppCountRateUs >= 3 && firstLoad;
    }

    public void restoreStartAppCountRateUs() {
        this.startAppCountRateUs = 0;
        save();
    }

    public void clearStartAppCountRateUs() {
        // -1 stops both counting and the dialog for good, while restoreStartAppCountRateUs sets 0
        // and starts the count over; both save at once.
        this.startAppCountRateUs = -1;
        save();
    }

    public void incStartAppShareCount() {
        // Works like the rate counter but caps at 8, and the dialog is due from 7.
        if (startAppCountShare < 0) return;
        if (startAppCountShare > 7) return;
        this.startAppCountShare++;
    }

    public boolean isShowShareDialog() {
        return startAppCountShare >= 7 && firstLoad;
    }

    public void restoreStartAppShareCount() {
        this.startAppCountShare = 0;
        save();
    }

    public void clearStartAppShareCount() {
        this.startAppCountShare = -1;
        save();
    }

    public int getNonPersonalizedAds() {
        return nonPersonalizedAds;
    }

    public String getNonPersonalizedAdsStr() {
        // The same value as a decimal string, for example "1" for the default.
        return Integer.toString(nonPersonalizedAds);
    }

    public void setNonPersonalizedAds(int nonPersonalizedAds) {
        this.nonPersonalizedAds = nonPersonalizedAds;
        save();
    }

    public AdMode getAdMode() {
        checkAdMode();
        return adMode;
    }

    public boolean isAnimateContentTitle() {
        return animateContentTitle;
    }

    public void setAnimateContentTitle(boolean animateContentTitle) {
        this.animateContentTitle = animateContentTitle;
    }

    public ContentTypeFilter getContentTypeFilter() {
        return contentTypeFilter;
    }

    public void setContentTypeFilter(ContentTypeFilter contentTypeFilter) {
        this.contentTypeFilter = contentTypeFilter;
    }

    public boolean isHintPagesSwipe() {
        return hintPagesSwipe;
    }

    public void setHintPagesSwipe(boolean hintPagesSwipe) {
        this.hintPagesSwipe = hintPagesSwipe;
    }

    public boolean isShowBackupHint() {
        return showBackupHint;
    }

    public void setShowBackupHint(boolean showBackupHint) {
        this.showBackupHint = showBackupHint;
        save();
    }

    public void setKillProcess(boolean killProcess) {
        this.killProcess = killProcess;
    }

    public LanguageModel getSoundLanguage() {
        // An unknown or empty id is handled by SoundLanguageService.
        return SoundLanguageService.getInstance().getLanguageModel(soundLanguageId);
    }

    public void setSoundLanguage(LanguageModel languageModel) {
        // languageModel must be non-null. The id is stored and saved before SoundHelper is asked
        // to update its audio settings.
        this.soundLanguageId = languageModel.getId();
        save();
        SoundHelper.getInstance().updateAudioSettings();
    }


    public void setSettingsReadingSpeed(float readingSpeed) {
        // Speed and pitch notify SoundHelper at once but are only persisted by a later save.
        this.settingsReadingSpeed = readingSpeed;
        SoundHelper.getInstance().updateAudioSettings();
    }

    public void setSettingsSpeechPitch(float speechPitch) {
        this.settingsSpeechPitch = speechPitch;
        SoundHelper.getInstance().updateAudioSettings();
    }
}
