/* Stand-in for libjvse.so, the JNI binding of the scan engine: each CVse native method is handed to com.mivelor.av.jvse.engine.VseEngine (stubs/), which does the work. */
#include <jni.h>

#define ENGINE "com/mivelor/av/jvse/engine/VseEngine"
#define HANDLE "com/mivelor/av/jvse/VseHandle"
#define OBJ "Ljava/lang/Object;"

/* Handles are numbered from 1 for the life of the process. */
static jlong last_handle = 0;

/* Looks up a static method of the engine class; NULL with a Java exception pending on failure. */
static jmethodID engine_method(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, ENGINE);
	if (*cls == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

/* The int that an IValue stands for (valueOf()I), -1 for null. */
static jint value_of(JNIEnv *env, jobject obj)
{
	jmethodID mid;
	if (obj == NULL)
		return -1;
	mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "valueOf", "()I");
	if (mid == NULL)
		return -1;
	return (*env)->CallIntMethod(env, obj, mid);
}

/* The number held by a VseHandle, 0 for null. */
static jlong handle_id(JNIEnv *env, jobject handle)
{
	jfieldID fid;
	if (handle == NULL)
		return 0;
	fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, handle), "nativeHandle", "J");
	if (fid == NULL)
		return 0;
	return (*env)->GetLongField(env, handle, fid);
}

JNIEXPORT jobject JNICALL Java_com_mivelor_av_jvse_CVse_vseGlobalInit(JNIEnv *env, jobject self, jstring reserved)
{
	jclass cls;
	jmethodID mid = engine_method(env, &cls, "globalInit", "(Ljava/lang/String;)Lcom/mivelor/av/jvse/VseResult;");
	if (mid == NULL)
		return NULL;
	return (*env)->CallStaticObjectMethod(env, cls, mid, reserved);
}

JNIEXPORT jobject JNICALL Java_com_mivelor_av_jvse_CVse_vseGlobalRelease(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID mid = engine_method(env, &cls, "globalRelease", "()Lcom/mivelor/av/jvse/VseResult;");
	if (mid == NULL)
		return NULL;
	return (*env)->CallStaticObjectMethod(env, cls, mid);
}

JNIEXPORT jobject JNICALL Java_com_mivelor_av_jvse_CVse_vseInit(JNIEnv *env, jobject self, jobject engineId,
		jobject initMode, jstring reserved, jobject callbacks, jobject context)
{
	jclass cls, hcls;
	jmethodID mid, ctor;
	jint engine, mode;
	jlong id;
	jobject handle;

	mid = engine_method(env, &cls, "init",
			"(JL" HANDLE ";IILjava/lang/String;Lcom/mivelor/av/jvse/IVseEvents;" OBJ ")V");
	if (mid == NULL)
		return NULL;
	engine = value_of(env, engineId);
	mode = value_of(env, initMode);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	hcls = (*env)->FindClass(env, HANDLE);
	if (hcls == NULL)
		return NULL;
	ctor = (*env)->GetMethodID(env, hcls, "<init>", "(J)V");
	if (ctor == NULL)
		return NULL;
	id = __sync_add_and_fetch(&last_handle, 1);
	handle = (*env)->NewObject(env, hcls, ctor, id);
	if (handle == NULL)
		return NULL;
	(*env)->CallStaticVoidMethod(env, cls, mid, id, handle, engine, mode, reserved, callbacks, context);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	return handle;
}

JNIEXPORT void JNICALL Java_com_mivelor_av_jvse_CVse_vseRelease(JNIEnv *env, jobject self, jobject handle)
{
	jclass cls;
	jlong id = handle_id(env, handle);
	jmethodID mid;
	if ((*env)->ExceptionCheck(env))
		return;
	mid = engine_method(env, &cls, "release", "(J)V");
	if (mid == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, cls, mid, id);
}

JNIEXPORT void JNICALL Java_com_mivelor_av_jvse_CVse_vseSet(JNIEnv *env, jobject self, jobject handle,
		jobject propId, jobject propVal)
{
	jclass cls;
	jlong id = handle_id(env, handle);
	jint prop = value_of(env, propId);
	jmethodID mid;
	if ((*env)->ExceptionCheck(env))
		return;
	mid = engine_method(env, &cls, "set", "(JI" OBJ ")V");
	if (mid == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, cls, mid, id, prop, propVal);
}

JNIEXPORT jobject JNICALL Java_com_mivelor_av_jvse_CVse_vseGet(JNIEnv *env, jobject self, jobject handle,
		jobject propId, jobject propVal)
{
	jclass cls;
	jlong id = handle_id(env, handle);
	jint prop = value_of(env, propId);
	jmethodID mid;
	if ((*env)->ExceptionCheck(env))
		return NULL;
	mid = engine_method(env, &cls, "get", "(JI" OBJ ")" OBJ);
	if (mid == NULL)
		return NULL;
	return (*env)->CallStaticObjectMethod(env, cls, mid, id, prop, propVal);
}

JNIEXPORT void JNICALL Java_com_mivelor_av_jvse_CVse_vseExec(JNIEnv *env, jobject self, jobject handle,
		jobject process, jobject object1, jobject object2, jobject object3)
{
	jclass cls;
	jlong id = handle_id(env, handle);
	jint proc = value_of(env, process);
	jmethodID mid;
	if ((*env)->ExceptionCheck(env))
		return;
	mid = engine_method(env, &cls, "exec", "(JI" OBJ OBJ OBJ ")V");
	if (mid == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, cls, mid, id, proc, object1, object2, object3);
}
