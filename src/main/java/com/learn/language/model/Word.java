/*
 * Serializable word record with id, text, pronunciation and meaning held in public fields.
 */
package com.learn.language.model;

import java.io.Serializable;

public class Word extends BaseModel implements Serializable{


    public int id;
    public String text;
    public String pronunciation;
    public String meaning;

    public Word() {

    }

    /**
     * The argument order puts pronunciation before text, unlike the field order.
     */
    public Word(int id, String pronunciation, String text, String meaning) {
        this.id = id;
        this.text = text;
        this.pronunciation = pronunciation;
        this.meaning = meaning;
    }
}
