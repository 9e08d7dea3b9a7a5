/*
 * Stand-in for libcocos2dcpp, the native Cocos2d-x game library (this is not the real game).
 * It implements the static natives of com.valvinor.texas.jni.JniHelper and
 * com.facebook.utils.FacebookCallbacks. Each call appends one line naming the call and its
 * arguments, e.g. "JniHelper.reloadPhoto(com.valvinor.texas, 2)", to the file named by the
 * environment variable COCOS2DCPP_CALLS, or to stdout when that is unset or empty.
 * Natives that return something give a default: int 0, String "".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct text {
	char *s;
	size_t len;
};

static void add(struct text *t, const char *s) {
	size_t n = strlen(s);
	t->s = realloc(t->s, t->len + n + 1);
	memcpy(t->s + t->len, s, n + 1);
	t->len += n;
}

/* Appends the characters of a Java string (or null) and releases them. */
static void add_string(JNIEnv *env, struct text *t, jstring js) {
	if (js == NULL) {
		add(t, "null");
		return;
	}
	const char *c = (*env)->GetStringUTFChars(env, js, NULL);
	if (c != NULL) {
		add(t, c);
		(*env)->ReleaseStringUTFChars(env, js, c);
	}
}

static void add_field(JNIEnv *env, struct text *t, jobject obj, const char *name) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	jfieldID field = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
	jstring value = (*env)->GetObjectField(env, obj, field);
	add_string(env, t, value);
	(*env)->DeleteLocalRef(env, value);
	(*env)->DeleteLocalRef(env, cls);
}

/* Appends obj as "a:b" from its public String fields a and b, or null. */
static void add_pair(JNIEnv *env, struct text *t, jobject obj, const char *a, const char *b) {
	if (obj == NULL) {
		add(t, "null");
		return;
	}
	add_field(env, t, obj, a);
	add(t, ":");
	add_field(env, t, obj, b);
}

/* Appends a java.util.List as "[a:b, a:b]", each item as add_pair does, or null. */
static void add_list(JNIEnv *env, struct text *t, jobject list, const char *a, const char *b) {
	if (list == NULL) {
		add(t, "null");
		return;
	}
	jclass cls = (*env)->FindClass(env, "java/util/List");
	jmethodID size = (*env)->GetMethodID(env, cls, "size", "()I");
	jmethodID get = (*env)->GetMethodID(env, cls, "get", "(I)Ljava/lang/Object;");
	jint n = (*env)->CallIntMethod(env, list, size);
	add(t, "[");
	for (jint i = 0; i < n; i++) {
		jobject item = (*env)->CallObjectMethod(env, list, get, i);
		if (i > 0)
			add(t, ", ");
		add_pair(env, t, item, a, b);
		(*env)->DeleteLocalRef(env, item);
	}
	add(t, "]");
	(*env)->DeleteLocalRef(env, cls);
}

/* Writes one whole line to COCOS2DCPP_CALLS (appending) or stdout, and frees the text. */
static void emit(struct text *t) {
	const char *path = getenv("COCOS2DCPP_CALLS");
	if (path != NULL && *path != '\0') {
		FILE *f = fopen(path, "a");
		if (f != NULL) {
			fprintf(f, "%s\n", t->s);
			fclose(f);
		}
	} else {
		printf("%s\n", t->s);
		fflush(stdout);
	}
	free(t->s);
}

/*
 * Records the call "name(args)". Each letter of spec takes the next argument:
 * s jstring, b jboolean, i jint, u FacebookUserInfo, U List<FacebookUserInfo>, F List<Friend>.
 */
static void call(JNIEnv *env, const char *name, const char *spec, ...) {
	struct text t = { NULL, 0 };
	char num[16];
	va_list ap;
	add(&t, name);
	add(&t, "(");
	va_start(ap, spec);
	for (const char *p = spec; *p != '\0'; p++) {
		if (p != spec)
			add(&t, ", ");
		switch (*p) {
		case 's':
			add_string(env, &t, va_arg(ap, jstring));
			break;
		case 'b':
			add(&t, va_arg(ap, int) ? "true" : "false");
			break;
		case 'i':
			snprintf(num, sizeof num, "%d", va_arg(ap, int));
			add(&t, num);
			break;
		case 'u':
			add_pair(env, &t, va_arg(ap, jobject), "fb_id", "fb_name");
			break;
		case 'U':
			add_list(env, &t, va_arg(ap, jobject), "fb_id", "fb_name");
			break;
		case 'F':
			add_list(env, &t, va_arg(ap, jobject), "userId", "nickName");
			break;
		}
	}
	va_end(ap);
	add(&t, ")");
	emit(&t);
}

/* com.valvinor.texas.jni.JniHelper */

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_googlePaySuccessCallback(JNIEnv *env, jclass cls, jstring productID, jstring purchaseToken, jstring orderID) {
	call(env, "JniHelper.googlePaySuccessCallback", "sss", productID, purchaseToken, orderID);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_googleIabSetupSuccessCallback(JNIEnv *env, jclass cls, jboolean success) {
	call(env, "JniHelper.googleIabSetupSuccessCallback", "b", success);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_pandaPayCallBack(JNIEnv *env, jclass cls, jint status) {
	call(env, "JniHelper.pandaPayCallBack", "i", status);
}

JNIEXPORT jint JNICALL Java_com_valvinor_texas_jni_JniHelper_getUserID(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.getUserID", "");
	return 0;
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_setMusicEable(JNIEnv *env, jclass cls, jint status) {
	call(env, "JniHelper.setMusicEable", "i", status);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_closeMusicProcces(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.closeMusicProcces", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_loginPlatformResult(JNIEnv *env, jclass cls, jint result, jstring nickName) {
	call(env, "JniHelper.loginPlatformResult", "is", result, nickName);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_onQQaddweiboresult(JNIEnv *env, jclass cls, jint result, jint type, jstring nickName) {
	call(env, "JniHelper.onQQaddweiboresult", "iis", result, type, nickName);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_notifySafeBoxInputEvent(JNIEnv *env, jclass cls, jint type) {
	call(env, "JniHelper.notifySafeBoxInputEvent", "i", type);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_notifySafeBoxInputBackSpaceEvent(JNIEnv *env, jclass cls, jint index) {
	call(env, "JniHelper.notifySafeBoxInputBackSpaceEvent", "i", index);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_returnFirstPage(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.returnFirstPage", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_showFriendlist(JNIEnv *env, jclass cls, jint type, jobject fuser) {
	call(env, "JniHelper.showFriendlist", "iF", type, fuser);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_loginGame(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.loginGame", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_restartGame(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.restartGame", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_networkLost(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.networkLost", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_showAlter(JNIEnv *env, jclass cls, jstring text) {
	call(env, "JniHelper.showAlter", "s", text);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_openChargeDialog(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.openChargeDialog", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_reloadPhoto(JNIEnv *env, jclass cls, jstring photoPath, jint index) {
	call(env, "JniHelper.reloadPhoto", "si", photoPath, index);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_startEdit(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.startEdit", "");
}

JNIEXPORT jstring JNICALL Java_com_valvinor_texas_jni_JniHelper_getAppId(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.getAppId", "");
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_valvinor_texas_jni_JniHelper_getAppKey(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.getAppKey", "");
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_addReward(JNIEnv *env, jclass cls, jint amount) {
	call(env, "JniHelper.addReward", "i", amount);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_completedShared(JNIEnv *env, jclass cls, jint platformType) {
	call(env, "JniHelper.completedShared", "i", platformType);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_closeAllDialog(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.closeAllDialog", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_showExpressCharge(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.showExpressCharge", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_onAuthSuccess(JNIEnv *env, jclass cls, jint type) {
	call(env, "JniHelper.onAuthSuccess", "i", type);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_closeChatLayer(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.closeChatLayer", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_setPayPalToken(JNIEnv *env, jclass cls, jstring token) {
	call(env, "JniHelper.setPayPalToken", "s", token);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_sendMessage(JNIEnv *env, jclass cls, jstring text) {
	call(env, "JniHelper.sendMessage", "s", text);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_closeBannerWebView(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.closeBannerWebView", "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_openBannerWebView(JNIEnv *env, jclass cls, jstring bannerPath, jstring url) {
	call(env, "JniHelper.openBannerWebView", "ss", bannerPath, url);
}

JNIEXPORT jstring JNICALL Java_com_valvinor_texas_jni_JniHelper_getGooglePlayPayBaseUrl(JNIEnv *env, jclass cls) {
	call(env, "JniHelper.getGooglePlayPayBaseUrl", "");
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_recordPayResult(JNIEnv *env, jclass cls, jint i, jstring pay) {
	call(env, "JniHelper.recordPayResult", "is", i, pay);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_setChannelId(JNIEnv *env, jclass cls, jstring channelId) {
	call(env, "JniHelper.setChannelId", "s", channelId);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_onQQBindSuccess(JNIEnv *env, jclass cls, jstring openId, jstring accessToken, jstring payToken, jstring expiresIn) {
	call(env, "JniHelper.onQQBindSuccess", "ssss", openId, accessToken, payToken, expiresIn);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_loginSinaWeiboOK(JNIEnv *env, jclass cls, jint code, jstring accessToken, jstring expiresIn) {
	call(env, "JniHelper.loginSinaWeiboOK", "iss", code, accessToken, expiresIn);
}

JNIEXPORT void JNICALL Java_com_valvinor_texas_jni_JniHelper_loginMaoPaoSuccess(JNIEnv *env, jclass cls, jstring mpname, jstring mploginid, jstring mpheadeurl, jstring mpsex) {
	call(env, "JniHelper.loginMaoPaoSuccess", "ssss", mpname, mploginid, mpheadeurl, mpsex);
}

/* com.facebook.utils.FacebookCallbacks */

JNIEXPORT void JNICALL Java_com_facebook_utils_FacebookCallbacks_loginFBCallback(JNIEnv *env, jclass cls, jboolean success) {
	call(env, "FacebookCallbacks.loginFBCallback", "b", success);
}

JNIEXPORT void JNICALL Java_com_facebook_utils_FacebookCallbacks_loadFBSelfInfoCallback(JNIEnv *env, jclass cls, jboolean success, jobject userInfo) {
	call(env, "FacebookCallbacks.loadFBSelfInfoCallback", "bu", success, userInfo);
}

JNIEXPORT void JNICALL Java_com_facebook_utils_FacebookCallbacks_loadFBFriendsCallback(JNIEnv *env, jclass cls, jboolean success, jobject friends) {
	call(env, "FacebookCallbacks.loadFBFriendsCallback", "bU", success, friends);
}

JNIEXPORT void JNICALL Java_com_facebook_utils_FacebookCallbacks_sendFBInviteCallback(JNIEnv *env, jclass cls, jboolean success) {
	call(env, "FacebookCallbacks.sendFBInviteCallback", "b", success);
}

JNIEXPORT void JNICALL Java_com_facebook_utils_FacebookCallbacks_logoutFBCallback(JNIEnv *env, jclass cls, jboolean success) {
	call(env, "FacebookCallbacks.logoutFBCallback", "b", success);
}
