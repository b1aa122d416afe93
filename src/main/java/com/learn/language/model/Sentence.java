package com.learn.language.model;

/**
 * A row of korean (a word or phrase of a lesson) or of example (a sentence of a word). parentId
 * is the subId for korean rows and the wordId for example rows. The Alt fields hold the
 * alternate forms of the "1" columns.
 */
public class Sentence extends BaseModel {

    public int id;
    public int cateId;
    public int parentId;
    public int favorite;
    public int viewed;
    public String audio;
    public String pinyin;
    public String korean, english, japanese, french, german, italian, indonesian, norwegian, persian,
            polish, romanian, russian, turkish, swahili, afrikaans, cantonese, czech, filipino,
            hungarian, hebrew, finnish, vietnamese, hindi, spanish, portuguese, chinese, danish, dutch,
            thai, urdu, bulgarian, swedish, arabic, greek;
    public String italianAlt, norwegianAlt, polishAlt, romanianAlt, turkishAlt, hungarianAlt,
            finnishAlt, vietnameseAlt, portugueseAlt;
}
