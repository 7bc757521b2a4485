package com.fenriren.medisageapp.model.partnersDetails

/**
 * Holds the "discussion_forum" tab object of ForumTabsM; no field of it is read yet.
 */
class DiscussionForum
