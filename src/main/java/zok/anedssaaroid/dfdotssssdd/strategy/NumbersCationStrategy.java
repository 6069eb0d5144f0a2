package zok.anedssaaroid.dfdotssssdd.strategy;

/**
 * Заголовок - цифры. Имя звуковой дорожки - n0, n1 и т.п.
 */
public class NumbersCationStrategy implements CaptionStrategy{
    private static final String PREFIX = "n";
    private int mStep;
    private int mOffset;

    /**
     * Конструктор
     * @param offset - цифра для первого элемента в списке
     * @param step - приращение для следующих элементов
     */
    public NumbersCationStrategy(final int offset, final int step){
        mStep = step;
        mOffset = offset;
    }

    @Override
    public String getCaption(int id) {
        // Caption is offset + step * id, so offset 1 and step 2 give 1, 3, 5; int overflow wraps
        // silently.
        return Integer.toString(mOffset + mStep * id);
    }

    @Override
    public String getSoundName(final int id) { return PREFIX + getCaption(id); }
}
