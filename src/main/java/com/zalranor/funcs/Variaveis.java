/*
 * Each key's text equals its constant's name. AUTO_BACKUP holds "1" while the automatic backup is
 * on and "0" after it is switched off, which is how AlarmeBackupReceiver and BackupActivityTest
 * read it.
 */
package com.zalranor.funcs;

/**
 * Keys of the backup fields kept by SharedPrefManager.
 */
public class Variaveis {
    public static final String CONTACONECTADA_BACKUP = "CONTACONECTADA_BACKUP";
    public static final String AUTO_BACKUP = "AUTO_BACKUP";
    public static final String EMAILDRIVE_BACKUP = "EMAILDRIVE_BACKUP";
    public static final String DATA_BACKUP = "DATA_BACKUP";
    public static final String NOMEARQUIVO_BACKUP = "NOMEARQUIVO_BACKUP";
}
