package com.norlevex.company.grillrecipes.classes;

/**
 * One entry of a track list passed through TrackInQueueFragmentComunicator.
 */
public class AllList {
}
