/*
 * Field validators for the MaterialEditText library that pass when the text has at least a minimum
 * number of characters.
 */
package com.lannoren.appmakerstorenative.utils;

import com.rengwuxian.materialedittext.validation.METValidator;

public class MaterialEditTextMassValidator {

    public static class LengthValidator extends METValidator {

        private final int minLength;

        public LengthValidator(String errorMessage, int minLength) {
            super(errorMessage);
            this.minLength = minLength;
        }

        @Override
        public boolean isValid(CharSequence text, boolean isEmpty) {
            // The isEmpty flag is ignored; with minLength 0 every text passes.
            return text.length() >= minLength;
        }
    }

    public static class EmptyValidator extends LengthValidator {

        public EmptyValidator(String errorMessage) {
            // A minimum of 1 rejects only empty text.
            super(errorMessage, 1);
        }
    }
}
