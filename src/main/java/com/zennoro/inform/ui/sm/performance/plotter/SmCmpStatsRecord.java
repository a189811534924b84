/*
 * Holds one sample of cache hit counts and total read and write counts, as built by the cmp stats
 * plotters, and derives hit rates as hits divided by totals.
 */
package com.zennoro.inform.ui.sm.performance.plotter;

/**
 * Class to represent a set of cmp stats records.
 */
public class SmCmpStatsRecord
{
  private double m_readHits;
  
  private double m_writeHits;
  
  private double m_reads;
  
  private double m_writes;
  
  public SmCmpStatsRecord(double readHits, double writeHits, double reads, double writes)
  {
    m_readHits = readHits;
    m_writeHits = writeHits;
    m_reads = reads;
    m_writes = writes;
  }
  
  public double getReadHits()
  {
    return m_readHits;
  }
  
  public double getWriteHits()
  {
    return m_writeHits;
  }
  
  public double getReads()
  {
    return m_reads;
  }
  
  public double getWrites()
  {
    return m_writes;
  }
  
  public double getHitRateRead()
  {
    // Zero reads gives 0 instead of NaN; otherwise, e.g., 30 hits of 40 reads gives 0.75.
    if (m_reads == 0)
    {
      return 0;
    }
    return m_readHits / m_reads;
  }
  
  public double getHitRateWrite()
  {
    if (m_writes == 0)
    {
      // Zero writes gives 0, as for reads.
      return 0;
    }
    return m_writeHits / m_writes;
  }
}
