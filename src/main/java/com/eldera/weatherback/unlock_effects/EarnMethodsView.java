/*
 * Lets the presenter mark earn methods done, update or clear their countdown text, and set the
 * reward text.
 */
package com.eldera.weatherback.unlock_effects;

public interface EarnMethodsView {

    void markEarnMethodDone(String earnMethod);

    void setCountdownText(String earnMethod, String text);

    void clearCountdown(String earnMethod);

    void setRewardText(String text);
}
