/*
 * Mutable progress record that SaveStore loads into and saves from.
 */
package com.selvorix.EB.frame;

public class ProgressData
{
    public int eggCount;
    public int storeGrade;
    public int[] bulletCounts;

    public ProgressData()
    {
        bulletCounts = new int[6];
    }
}
