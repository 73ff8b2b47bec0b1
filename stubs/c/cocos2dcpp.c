/*
 * Stand-in for libcocos2dcpp.so, the game's C++ side (cocos2d-x engine and game), which is not in
 * this repository. Each JNI function below receives a call that MainActivity makes into the game
 * and reports it with its arguments through android.util.Log.i("cocos2dcpp", "name(args)"), so a run
 * or a test can see what the game received. cocosEnd also finishes the activity, as the engine
 * ends the game.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	char *text;
	size_t length;
} Line;

static void append(Line *line, const char *part)
{
	size_t n = strlen(part);
	line->text = realloc(line->text, line->length + n + 1);
	memcpy(line->text + line->length, part, n + 1);
	line->length += n;
}

static void appendString(JNIEnv *env, Line *line, jstring value)
{
	if (value == NULL) {
		append(line, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	append(line, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

static void appendArray(JNIEnv *env, Line *line, jobjectArray values)
{
	if (values == NULL) {
		append(line, "null");
		return;
	}
	jsize count = (*env)->GetArrayLength(env, values);
	append(line, "[");
	for (jsize i = 0; i < count; i++) {
		jstring value = (jstring) (*env)->GetObjectArrayElement(env, values, i);
		if (i > 0) append(line, ", ");
		appendString(env, line, value);
		(*env)->DeleteLocalRef(env, value);
	}
	append(line, "]");
}

static void appendBoolean(Line *line, jboolean value)
{
	append(line, value ? "true" : "false");
}

static void appendBoxedBoolean(JNIEnv *env, Line *line, jobject value)
{
	if (value == NULL) {
		append(line, "null");
		return;
	}
	jclass type = (*env)->GetObjectClass(env, value);
	jmethodID booleanValue = (*env)->GetMethodID(env, type, "booleanValue", "()Z");
	appendBoolean(line, (*env)->CallBooleanMethod(env, value, booleanValue));
}

static void appendInt(Line *line, jint value)
{
	char number[16];
	snprintf(number, sizeof number, "%d", (int) value);
	append(line, number);
}

static Line begin(const char *name)
{
	Line line = { NULL, 0 };
	append(&line, name);
	append(&line, "(");
	return line;
}

static void report(JNIEnv *env, Line *line)
{
	append(line, ")");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
	jstring message = (*env)->NewStringUTF(env, line->text);
	(*env)->CallStaticIntMethod(env, log, info, tag, message);
	free(line->text);
}

static void reportBoolean(JNIEnv *env, const char *name, jboolean value)
{
	Line line = begin(name);
	appendBoolean(&line, value);
	report(env, &line);
}

static void reportInt(JNIEnv *env, const char *name, jint value)
{
	Line line = begin(name);
	appendInt(&line, value);
	report(env, &line);
}

static void reportString(JNIEnv *env, const char *name, jstring value)
{
	Line line = begin(name);
	appendString(env, &line, value);
	report(env, &line);
}

static void reportNone(JNIEnv *env, const char *name)
{
	Line line = begin(name);
	report(env, &line);
}

static void reportBooleanInt(JNIEnv *env, const char *name, jboolean value, jint number)
{
	Line line = begin(name);
	appendBoolean(&line, value);
	append(&line, ", ");
	appendInt(&line, number);
	report(env, &line);
}

static void reportProducts(JNIEnv *env, const char *name, jobjectArray ids, jobjectArray titles, jobjectArray descs, jobjectArray prices)
{
	Line line = begin(name);
	appendArray(env, &line, ids);
	append(&line, ", ");
	appendArray(env, &line, titles);
	append(&line, ", ");
	appendArray(env, &line, descs);
	append(&line, ", ");
	appendArray(env, &line, prices);
	report(env, &line);
}

static void reportFinished(JNIEnv *env, const char *name, jobject success, jstring sku)
{
	Line line = begin(name);
	appendBoxedBoolean(env, &line, success);
	append(&line, ", ");
	appendString(env, &line, sku);
	report(env, &line);
}

#define FUNCTION(name) JNICALL Java_jp_co_welrovan_game_MainActivity_##name

JNIEXPORT void FUNCTION(enableBGMSound)(JNIEnv *env, jclass type, jboolean enable)
{
	reportBoolean(env, "enableBGMSound", enable);
}

JNIEXPORT void FUNCTION(setTimezoneOffset)(JNIEnv *env, jclass type, jint minute)
{
	reportInt(env, "setTimezoneOffset", minute);
}

JNIEXPORT void FUNCTION(onSelectedLanguage)(JNIEnv *env, jclass type, jint language)
{
	reportInt(env, "onSelectedLanguage", language);
}

JNIEXPORT void FUNCTION(onInitializedSDK)(JNIEnv *env, jclass type)
{
	reportNone(env, "onInitializedSDK");
}

JNIEXPORT void FUNCTION(onSuccessGetProductId)(JNIEnv *env, jclass type, jobjectArray ids, jobjectArray titles, jobjectArray descs, jobjectArray prices)
{
	reportProducts(env, "onSuccessGetProductId", ids, titles, descs, prices);
}

JNIEXPORT void FUNCTION(onSuccessGetSideStoryProductId)(JNIEnv *env, jclass type, jobjectArray ids, jobjectArray titles, jobjectArray descs, jobjectArray prices)
{
	reportProducts(env, "onSuccessGetSideStoryProductId", ids, titles, descs, prices);
}

JNIEXPORT void FUNCTION(onSuccessGetBonusStoryProductId)(JNIEnv *env, jclass type, jobjectArray ids, jobjectArray titles, jobjectArray descs, jobjectArray prices)
{
	reportProducts(env, "onSuccessGetBonusStoryProductId", ids, titles, descs, prices);
}

JNIEXPORT void FUNCTION(onPurchase)(JNIEnv *env, jclass type, jstring sku)
{
	reportString(env, "onPurchase", sku);
}

JNIEXPORT void FUNCTION(onSideStoryPurchase)(JNIEnv *env, jclass type, jstring sku)
{
	reportString(env, "onSideStoryPurchase", sku);
}

JNIEXPORT void FUNCTION(onBonusStoryPurchase)(JNIEnv *env, jclass type, jstring sku)
{
	reportString(env, "onBonusStoryPurchase", sku);
}

JNIEXPORT void FUNCTION(onFinishedPurchase)(JNIEnv *env, jclass type, jobject success, jstring sku)
{
	reportFinished(env, "onFinishedPurchase", success, sku);
}

JNIEXPORT void FUNCTION(onFinishedSideStoryPurchase)(JNIEnv *env, jclass type, jobject success, jstring sku)
{
	reportFinished(env, "onFinishedSideStoryPurchase", success, sku);
}

JNIEXPORT void FUNCTION(onFinishedBonusStoryPurchase)(JNIEnv *env, jclass type, jobject success, jstring sku)
{
	reportFinished(env, "onFinishedBonusStoryPurchase", success, sku);
}

JNIEXPORT void FUNCTION(onAdmobRewardVideoFinished)(JNIEnv *env, jclass type, jboolean success, jint req_code)
{
	reportBooleanInt(env, "onAdmobRewardVideoFinished", success, req_code);
}

JNIEXPORT void FUNCTION(onCBAdFinished)(JNIEnv *env, jclass type, jboolean success, jint req_code)
{
	reportBooleanInt(env, "onCBAdFinished", success, req_code);
}

JNIEXPORT void FUNCTION(onCBCloseEndCard)(JNIEnv *env, jclass type)
{
	reportNone(env, "onCBCloseEndCard");
}

JNIEXPORT void FUNCTION(openingMovieEnd)(JNIEnv *env, jobject activity)
{
	reportNone(env, "openingMovieEnd");
}

JNIEXPORT void FUNCTION(cocosEnd)(JNIEnv *env, jobject activity)
{
	reportNone(env, "cocosEnd");
	jclass type = (*env)->GetObjectClass(env, activity);
	jmethodID finish = (*env)->GetMethodID(env, type, "finish", "()V");
	(*env)->CallVoidMethod(env, activity, finish);
}
