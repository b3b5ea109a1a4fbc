package com.dortefen.loginsdk.login;

/**
 * The voice-code hint under a code input; holds nothing past its page.
 */
public class VoiceCountingLayoutInflater extends TimerPresenter {
}
