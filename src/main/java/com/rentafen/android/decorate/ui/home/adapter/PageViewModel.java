/*
 * Keeps one page's section index and derives its label text; setIndex feeds sectionIndex, and
 * sectionText maps each new value into a greeting string for its observers.
 */
package com.rentafen.android.decorate.ui.home.adapter;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

public class PageViewModel  extends ViewModel {

    private MutableLiveData<Integer> sectionIndex = new MutableLiveData<>();
    private LiveData<String> sectionText = Transformations.map(sectionIndex, new Function<Integer, String>() {
        @Override
        public String apply(Integer input) {
            // Index 2 becomes "Hello world from section: 2".
            return "Hello world from section: " + input;
        }
    });

    public void setIndex(int index){
        sectionIndex.setValue(index);
    }

    public LiveData<String> getSectionText() {
        return sectionText;
    }
}
