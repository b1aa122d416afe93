package com.learn.language.data;

/**
 * The queries DataLoader can run.
 */
public enum LoadMode {
    HOME, LESSON, LESSON_MORE, SEARCH, FAV, CATE, WORD, EXAMPLE
}
