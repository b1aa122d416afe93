package com.learn.language.model;

import java.io.Serializable;

/**
 * A row of cate: index is the cateId; the rest are the category's name in each language.
 */
public class Category extends BaseModel implements Serializable {

    public int index;
    public String korean, english, japanese, french, german, italian, indonesian, norwegian, persian,
            polish, romanian, russian, turkish, swahili, afrikaans, cantonese, czech, filipino,
            hungarian, hebrew, finnish, vietnamese, hindi, spanish, portuguese, chinese;
}
