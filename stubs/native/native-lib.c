/*
 * Stand-in for the app's native library "native-lib", which is not part of the sources.
 * FireBaseInitializeApp splits StringADMobCode() on "::" into 22 ad unit ids; this one hands back
 * 22 placeholder unit names of the ad stand-in (stubs/java/com/google/android/gms/ads), which
 * never fills an ad.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_king_hindi_spanish_translator_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject self)
{
    (void) self;
    return (*env)->NewStringUTF(env,
        "stand-in-pub::stand-in-app::stand-in-banner::stand-in-banner-rectangle"
        "::stand-in-interstitial::stand-in-interstitial-splash::stand-in-interstitial-home"
        "::stand-in-interstitial-info::stand-in-interstitial-daily-words"
        "::stand-in-interstitial-translator::stand-in-interstitial-dictionary"
        "::stand-in-interstitial-image-translator::stand-in-interstitial-learn-english"
        "::stand-in-interstitial-phrase-category::stand-in-interstitial-pronunciation"
        "::stand-in-interstitial-quiz::stand-in-interstitial-spell-checker"
        "::stand-in-interstitial-talk-category::stand-in-native::stand-in-native-banner"
        "::stand-in-open-ads::stand-in-reward-interstitial");
}
