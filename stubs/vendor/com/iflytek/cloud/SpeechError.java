// Stand-in for the cloud speech SDK's dictation error (this stand-in never reports one).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
