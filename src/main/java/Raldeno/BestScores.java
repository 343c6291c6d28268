/*
 * Keeps which of the 12 tracks are unlocked in a static array shared by all instances. It saves
 * the array to the record store "BestResults" as 12 booleans in the first record.
 * initDefaultBestScores unlocks only the first track, and readBestResultsFromStore overwrites that
 * with the saved values when a record exists.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BestScores 
{
  public int  currentTrackToShowBS = 0;
  
  public static boolean[] tracksUnlocked = new boolean [12];

  
    /**
     * Unlocks the track after currID; for the last track (11) nothing changes.
     */
    public static void unlockNextLevel(int currID) {        
        if ( (currID+1) < tracksUnlocked.length) { 
            tracksUnlocked[currID+1] = true;
        }
    }
  
    public static void unlockAllLevelsAndKarts() {        
    	for( int i = 0; i < 12; i++) {
    		tracksUnlocked[i] = true;
    	}
    }
     
    public void initDefaultBestScores() {
        for(int i=0;i<12;i++) {
        	tracksUnlocked[i] = (i<1);
        }
    }

    /**
     * Opens the store, creating it if missing, and an empty store keeps the current values. Store
     * and read errors are ignored, so a short record keeps whatever values were read before the
     * failure.
     */
    public void readBestResultsFromStore() {
        RecordStore recordStore = null;
        try {            
            recordStore = RecordStore.openRecordStore("BestResults", true);
            if (recordStore != null && recordStore.getNumRecords() != 0) {
                ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
                DataInputStream inputStream = new DataInputStream(bais);
                                                                                    
                readLockUnlockState(inputStream);
            } 
            recordStore.closeRecordStore();            
            
        } catch (RecordStoreException rse) {
        } catch (IOException ioe) {
        
        }
    }
    
  
    public void resetBestScores() {
        initDefaultBestScores();
        writeBestResultsToStore();
    }
  
    /**
     * Writes the flags in the same order readLockUnlockState reads them, then saves the bytes
     * through Utils.writeRecord. Errors at either step are ignored.
     */
    public void writeBestResultsToStore() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);
                    
        try {
            
            writeLockUnlockState(outputStream);
            
        } catch (IOException ioe) {
        }
        
        try {
            Utils.writeRecord("BestResults", baos.toByteArray());
        } catch (RecordStoreException rse) {
        }
    }
    

    private void readLockUnlockState(DataInputStream inputStream) throws IOException {
    	for(int i=0;i<12;i++) {
    		tracksUnlocked[i] = inputStream.readBoolean(); 
    	}
    }
    
    private void writeLockUnlockState(DataOutputStream outputStream) throws IOException {
    	for(int i=0;i<12;i++) {
    		outputStream.writeBoolean(tracksUnlocked[i]); 
    	}
    }
}
