package com.norlevex.company.grillrecipes;

import com.norlevex.company.grillrecipes.classes.AllList;

import java.util.ArrayList;

/**
 * Lets a queue fragment pass the chosen track to the component that loads and plays it.
 */
public interface TrackInQueueFragmentComunicator {
    //It will get that index of the track on which user has clicked from QUEUE
    public void getTrackIndex(int index);
    //It will load the clicked track and play it
    public void LoadTrackAndPlay(final int iIndex, final ArrayList<AllList> alTrackList,Boolean value);
}
