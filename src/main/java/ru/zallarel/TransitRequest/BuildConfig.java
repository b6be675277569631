package ru.zallarel.TransitRequest;

/** Автоматически генерируемый файл. Не изменяется. */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
