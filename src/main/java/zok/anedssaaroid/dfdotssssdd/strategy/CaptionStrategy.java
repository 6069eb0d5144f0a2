package zok.anedssaaroid.dfdotssssdd.strategy;

/**
 * Обеспечивает подписи для списков
 */
public interface CaptionStrategy{
    /**
     * @param id - порядковый номер элемента списка
     * @return заголовок для отображения пользователю
     */
    public String getCaption(int id);

    /**
     * @param id - порядковый номер элемента списка
     * @return имя звуковой дорожки для элемента
     */
    public String getSoundName(final int id);
}
