package com.learn.language.model;

/**
 * A row of subCate, one lesson: id is the subId, percent counts the words viewed of total.
 */
public class PhraseTranslations extends BaseModel {

    public int cateId;
    public int id;
    public int percent;
    public int total;
    public String korean, english, japanese, french, german, italian, indonesian, norwegian, persian,
            polish, romanian, russian, turkish, swahili, afrikaans, cantonese, czech, filipino,
            hungarian, hebrew, finnish, vietnamese, hindi, spanish, portuguese, chinese;
}
