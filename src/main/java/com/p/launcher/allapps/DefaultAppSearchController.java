package com.p.launcher.allapps;

/** The drawer's search bar controller, searching the app titles. */
public class DefaultAppSearchController extends AllAppsSearchBarController
{
}
