/*
 * Stand-in for the native engine libbackgammon (board, AI, lobby, renderer; cocos2d-x based), which is not
 * rebuilt: every native method of LobbyActivity and MatchActivity exists and does nothing.
 */
#include <jni.h>

#define LOBBY(name) JNIEXPORT void JNICALL Java_com_ixredex_game_backgammon_samsung_paid_LobbyActivity_##name
#define MATCH(name) JNIEXPORT void JNICALL Java_com_ixredex_game_backgammon_samsung_paid_MatchActivity_##name

LOBBY(nativeRun)(JNIEnv *env, jobject self) {}
LOBBY(newSearch)(JNIEnv *env, jobject self, jint criteria, jintArray blockedIds) {}
LOBBY(setEloRange)(JNIEnv *env, jobject self, jint range) {}
LOBBY(accept)(JNIEnv *env, jobject self) {}
LOBBY(refuse)(JNIEnv *env, jobject self) {}

MATCH(sendChatMessage)(JNIEnv *env, jobject self, jstring message) {}
MATCH(setAdRemoval)(JNIEnv *env, jobject self, jint height) {}
MATCH(setMatch)(JNIEnv *env, jobject self, jstring name) {}
