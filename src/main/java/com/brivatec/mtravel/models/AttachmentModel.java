/*
 * Carries one attachment's metadata (object identifiers, type, content type, size, creator, trip
 * and status values) along with file content as a String, file and path names, and a delete flag.
 * Every value is text except the boolean flag. Each field has its own getter and setter, with no
 * validation or conversion. As a Serializable bean, the whole record, content string included,
 * moves between components in one piece.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

/**
 * Used to populate attachments
 */

public class AttachmentModel implements Serializable {

    /**
     * ObjId starts as an empty string, so getObjId returns "" rather than null on a new instance.
     */
    private String ObjId = "";
    /**
     * Only Descript and ArrowText on this line carry an initializer ("" each). Every other field
     * here is null until its setter runs, so readers should allow for null.
     */
    private String ObjName, ObjDescr, ObjLangu, ObjType, Objkey, ContentType, CompId, DocSize, Format, DocumentId, CreatName, CreaUser, CreatorId, Personalno, Descript = "", Docuclass, Tripno, AttCount, Status, UPDATE, ArrowText = "", ExFilecontent, DummyFileName, pathName;
    /**
     * Defaults to false, so a new attachment is not marked for deletion until
     * setmDeleteAttachment(true) is called.
     */
    private boolean mDeleteAttachment;
    /**
     * Declared apart from DummyFileName and pathName; the three are independent, and nothing here
     * keeps them in step.
     */
    private String fileName;

    public String getArrowText() {
        return ArrowText;
    }

    public void setArrowText(String arrowText) {
        ArrowText = arrowText;
    }

    public String getAttCount() {
        return AttCount;
    }

    public void setAttCount(String attCount) {
        AttCount = attCount;
    }

    public String getObjId() {
        return ObjId;
    }

    public void setObjId(String objId) {
        ObjId = objId;
    }

    public String getObjName() {
        return ObjName;
    }

    public void setObjName(String objName) {
        ObjName = objName;
    }

    public String getObjDescr() {
        return ObjDescr;
    }

    public void setObjDescr(String objDescr) {
        ObjDescr = objDescr;
    }

    public String getObjLangu() {
        return ObjLangu;
    }

    public void setObjLangu(String objLangu) {
        ObjLangu = objLangu;
    }

    public String getObjType() {
        return ObjType;
    }

    public void setObjType(String objType) {
        ObjType = objType;
    }

    public String getFormat() {
        return Format;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public String getObjkey() {
        return Objkey;
    }

    public void setObjkey(String objkey) {
        Objkey = objkey;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getCompId() {
        return CompId;
    }

    public void setCompId(String compId) {
        CompId = compId;
    }

    /**
     * Returns the size as the string it was set with; no unit or numeric form is enforced here.
     */
    public String getDocSize() {
        return DocSize;
    }

    public void setDocSize(String docSize) {
        DocSize = docSize;
    }

    public String getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(String documentId) {
        DocumentId = documentId;
    }

    public String getCreatName() {
        return CreatName;
    }

    public void setCreatName(String creatName) {
        CreatName = creatName;
    }

    public String getCreaUser() {
        return CreaUser;
    }

    public void setCreaUser(String creaUser) {
        CreaUser = creaUser;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String creatorId) {
        CreatorId = creatorId;
    }

    public String getPersonalno() {
        return Personalno;
    }

    public void setPersonalno(String personalno) {
        Personalno = personalno;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getDocuclass() {
        return Docuclass;
    }

    public void setDocuclass(String docuclass) {
        Docuclass = docuclass;
    }

    public String getTripno() {
        return Tripno;
    }

    public void setTripno(String tripno) {
        Tripno = tripno;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUPDATE() {
        return UPDATE;
    }

    /**
     * The field and the parameter share the name UPDATE, so the this prefix is what makes the
     * assignment reach the field.
     */
    public void setUPDATE(String UPDATE) {
        this.UPDATE = UPDATE;
    }

    /**
     * Uses the is prefix on the raw field name, giving ismDeleteAttachment rather than
     * isDeleteAttachment.
     */
    public boolean ismDeleteAttachment() {
        return mDeleteAttachment;
    }

    public void setmDeleteAttachment(boolean mDeleteAttachment) {
        this.mDeleteAttachment = mDeleteAttachment;
    }

    /**
     * The file content is held in memory as one String, so its length adds directly to the size of
     * the serialized model.
     */
    public String getExFilecontent() {
        return ExFilecontent;
    }

    public void setExFilecontent(String exFilecontent) {
        ExFilecontent = exFilecontent;
    }

    public String getDummyFileName() {
        return DummyFileName;
    }

    public void setDummyFileName(String dummyFileName) {
        DummyFileName = dummyFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }
}
