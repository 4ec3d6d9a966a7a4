package com.obvizo.recyclerindicator;

/**
 * The UI parameters of one kind of cell: the adapter gets them once per indicator class and hands them to each of
 * its cells.
 */
public class BaseUIParameters {
}
