/*
 * Captions the dots with Latin letters by index and names each sound by the same lowercase letter,
 * whatever case the caption uses.
 */
package zok.anedssaaroid.dfdotssssdd.strategy;

import java.util.Locale;

/**
 * Заголовок - буквы a, b, c и т.п. Имя звуковой дорожки - буква в нижнем регистре.
 */
public class LettersCaptionStrategy implements CaptionStrategy {
    /**
     * Буквы по порядку, они же имена звуковых дорожек в R.raw
     */
    public static final String[] LETTERS = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
        "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    private boolean mUpperCase;

    /**
     * @param upperCase - заглавные буквы в заголовках
     */
    public LettersCaptionStrategy(final boolean upperCase) {
        mUpperCase = upperCase;
    }

    @Override
    public String getCaption(int id) {
        // Locale.ENGLISH keeps the upper case independent of the device locale. An id of 26 or
        // more lies outside LETTERS and throws.
        return mUpperCase ? LETTERS[id].toUpperCase(Locale.ENGLISH) : LETTERS[id];
    }

    @Override
    public String getSoundName(final int id) { return LETTERS[id]; }
}
