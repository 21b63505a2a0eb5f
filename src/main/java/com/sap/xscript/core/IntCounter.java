/*
 * A mutable int count that starts at 0 and can be set directly or moved by a delta. add reads and
 * writes through getCount and setCount, so a subclass that overrides those accessors also changes
 * how add behaves.
 */
package com.sap.xscript.core;

/**
 * A counter for 32 bit integers.
 */
public class IntCounter
{
    // --------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------
    
    public IntCounter()
    {
        
    }
    
    // --------------------------------------------------------------------------
    // Instance Methods
    // --------------------------------------------------------------------------

    public void add(int delta)
    {
        // Arithmetic wraps on overflow: with the count at Integer.MAX_VALUE, add(1) leaves
        // Integer.MIN_VALUE. A negative delta lowers the count.
        int newCount_ = getCount() + delta;
        setCount(newCount_);
    }
    
    // --------------------------------------------------------------------------
    // Visible Accessors Get/Set
    // --------------------------------------------------------------------------
    
    public int getCount()
    {
        return count_;
    }
    
    public void setCount(int value)
    {
        count_ = value;
    }
    
    // ==========================================================================
    // Protected Instance Fields
    // ==========================================================================
    
    protected int count_;
        
}
