// Stand-in for Google Mobile Ads (not served on Maven Central): only the members this library calls.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final int mTagForChildDirectedTreatment;

    RequestConfiguration(int tagForChildDirectedTreatment) {
        mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    public int getTagForChildDirectedTreatment() {
        return mTagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder(mTagForChildDirectedTreatment);
    }

    public static class Builder {
        private int mTag;

        /**
         * Reachable only through toBuilder here, whereas Google Mobile Ads also lets callers
         * create a Builder directly.
         */
        private Builder(int tag) {
            mTag = tag;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            mTag = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mTag);
        }
    }
}
