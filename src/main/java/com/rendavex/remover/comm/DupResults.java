/*
 * A serializable holder for duplicate-scan results, with one map per file category, most of them
 * named after a file extension. Each map is keyed by a Long and holds lists of File objects.
 * Fields start null and stay null until their setter runs, and getters hand back the stored map
 * itself. HashMap, ArrayList and File are all Serializable, so a filled instance can travel whole
 * through an Intent extra or a Bundle.
 */
package com.rendavex.remover.comm;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DupResults implements Serializable {
    /**
     * The leading underscore is there because a Java identifier cannot begin with a digit. The
     * accessors drop it and are named get3gp and set3gp.
     */
    private HashMap<Long, ArrayList<File>> _3gp;
    /**
     * In each map, all files sharing one Long key sit together in one ArrayList. A category the
     * caller never filled reads back as null, not as an empty map.
     */
    private HashMap<Long, ArrayList<File>> aac;
    private HashMap<Long, ArrayList<File>> amr;
    private HashMap<Long, ArrayList<File>> apk;
    private HashMap<Long, ArrayList<File>> bmp;
    private HashMap<Long, ArrayList<File>> cache;
    private HashMap<Long, ArrayList<File>> css;
    private HashMap<Long, ArrayList<File>> dat;
    /**
     * doc and docx are separate maps, so files with these two extensions are grouped
     * independently, and a lookup in one never sees entries of the other.
     */
    private HashMap<Long, ArrayList<File>> doc;
    private HashMap<Long, ArrayList<File>> docx;
    private HashMap<Long, ArrayList<File>> emptyshow;
    private HashMap<Long, ArrayList<File>> flac;
    private HashMap<Long, ArrayList<File>> gif;
    private HashMap<Long, ArrayList<File>> html;
    /**
     * jpeg and jpg are likewise kept apart, so a caller wanting every JPEG result has to read both
     * maps.
     */
    private HashMap<Long, ArrayList<File>> jpeg;
    private HashMap<Long, ArrayList<File>> jpg;
    private HashMap<Long, ArrayList<File>> js;
    private HashMap<Long, ArrayList<File>> m4a;
    private HashMap<Long, ArrayList<File>> mkv;
    private HashMap<Long, ArrayList<File>> mp3;
    private HashMap<Long, ArrayList<File>> mp4;
    private HashMap<Long, ArrayList<File>> nomedia;
    private HashMap<Long, ArrayList<File>> ogg;
    private HashMap<Long, ArrayList<File>> pdf;
    private HashMap<Long, ArrayList<File>> png;
    private HashMap<Long, ArrayList<File>> txt;
    private HashMap<Long, ArrayList<File>> vcf;
    private HashMap<Long, ArrayList<File>> wav;
    private HashMap<Long, ArrayList<File>> webm;
    private HashMap<Long, ArrayList<File>> xlsx;
    private HashMap<Long, ArrayList<File>> xml;
    private HashMap<Long, ArrayList<File>> zip;

    /**
     * Getters return the raw HashMap type, so callers must cast each value to ArrayList<File>
     * themselves. The map returned is the live field, so changing it changes this object too.
     */
    public HashMap get3gp() {
        return this._3gp;
    }

    public HashMap getAac() {
        return this.aac;
    }

    public HashMap getAmr() {
        return this.amr;
    }

    public HashMap getApk() {
        return this.apk;
    }

    public HashMap getBmp() {
        return this.bmp;
    }

    public HashMap getCache() {
        return this.cache;
    }

    public HashMap getCss() {
        return this.css;
    }

    public HashMap getDat() {
        return this.dat;
    }

    public HashMap getDoc() {
        return this.doc;
    }

    public HashMap getDocx() {
        return this.docx;
    }

    public HashMap getEmptyshow() {
        return this.emptyshow;
    }

    public HashMap getFlac() {
        return this.flac;
    }

    public HashMap getGif() {
        return this.gif;
    }

    public HashMap getHtml() {
        return this.html;
    }

    public HashMap getJpeg() {
        return this.jpeg;
    }

    public HashMap getJpg() {
        return this.jpg;
    }

    public HashMap getJs() {
        return this.js;
    }

    public HashMap getM4a() {
        return this.m4a;
    }

    public HashMap getMkv() {
        return this.mkv;
    }

    public HashMap getMp3() {
        return this.mp3;
    }

    public HashMap getMp4() {
        return this.mp4;
    }

    public HashMap getNomedia() {
        return this.nomedia;
    }

    public HashMap getOgg() {
        return this.ogg;
    }

    public HashMap getPdf() {
        return this.pdf;
    }

    public HashMap getPng() {
        return this.png;
    }

    public HashMap getTxt() {
        return this.txt;
    }

    public HashMap getVcf() {
        return this.vcf;
    }

    public HashMap getWav() {
        return this.wav;
    }

    public HashMap getWebm() {
        return this.webm;
    }

    public HashMap getXlsx() {
        return this.xlsx;
    }

    public HashMap getXml() {
        return this.xml;
    }

    /**
     * Like every getter here, this returns null until setZip has been called with a map.
     */
    public HashMap getZip() {
        return this.zip;
    }

    /**
     * Setters store the passed map as it is, with no copy and no check of its keys or values.
     * Later changes the caller makes to that same map show through this object.
     */
    public void set3gp(HashMap hashMap) {
        this._3gp = hashMap;
    }

    public void setAac(HashMap hashMap) {
        this.aac = hashMap;
    }

    public void setAmr(HashMap hashMap) {
        this.amr = hashMap;
    }

    public void setApk(HashMap hashMap) {
        this.apk = hashMap;
    }

    public void setBmp(HashMap hashMap) {
        this.bmp = hashMap;
    }

    public void setCache(HashMap hashMap) {
        this.cache = hashMap;
    }

    public void setCss(HashMap hashMap) {
        this.css = hashMap;
    }

    public void setDat(HashMap hashMap) {
        this.dat = hashMap;
    }

    public void setDoc(HashMap hashMap) {
        this.doc = hashMap;
    }

    public void setDocx(HashMap hashMap) {
        this.docx = hashMap;
    }

    public void setEmptyshow(HashMap hashMap) {
        this.emptyshow = hashMap;
    }

    public void setFlac(HashMap hashMap) {
        this.flac = hashMap;
    }

    public void setGif(HashMap hashMap) {
        this.gif = hashMap;
    }

    public void setHtml(HashMap hashMap) {
        this.html = hashMap;
    }

    public void setJpeg(HashMap hashMap) {
        this.jpeg = hashMap;
    }

    public void setJpg(HashMap hashMap) {
        this.jpg = hashMap;
    }

    public void setJs(HashMap hashMap) {
        this.js = hashMap;
    }

    public void setM4a(HashMap hashMap) {
        this.m4a = hashMap;
    }

    public void setMkv(HashMap hashMap) {
        this.mkv = hashMap;
    }

    public void setMp3(HashMap hashMap) {
        this.mp3 = hashMap;
    }

    public void setMp4(HashMap hashMap) {
        this.mp4 = hashMap;
    }

    public void setNomedia(HashMap hashMap) {
        this.nomedia = hashMap;
    }

    public void setOgg(HashMap hashMap) {
        this.ogg = hashMap;
    }

    public void setPdf(HashMap hashMap) {
        this.pdf = hashMap;
    }

    public void setPng(HashMap hashMap) {
        this.png = hashMap;
    }

    public void setTxt(HashMap hashMap) {
        this.txt = hashMap;
    }

    public void setVcf(HashMap hashMap) {
        this.vcf = hashMap;
    }

    public void setWav(HashMap hashMap) {
        this.wav = hashMap;
    }

    public void setWebm(HashMap hashMap) {
        this.webm = hashMap;
    }

    public void setXlsx(HashMap hashMap) {
        this.xlsx = hashMap;
    }

    public void setXml(HashMap hashMap) {
        this.xml = hashMap;
    }

    /**
     * Passing null puts the category back into its unset state, and getZip then returns null.
     */
    public void setZip(HashMap hashMap) {
        this.zip = hashMap;
    }

}
