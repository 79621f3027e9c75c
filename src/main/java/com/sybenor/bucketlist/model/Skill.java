package com.sybenor.bucketlist.model;

/**
 * A chip of the older skill and tag lists: a skill (id, name, post count) or a tagged person (uid,
 * name). Id and name are set under two names each; each pair reads one field.
 */
public class Skill {
    private String skillId;
    private String skillName;
    private String skillCount;
    private String uid;

    public String getSkillId() { return skillId; }
    public void setSkillId(String skillId) { this.skillId = skillId; }
    public void setId(String skillId) { setSkillId(skillId); }
    public String getSkillName() { return skillName; }
    public void setSkillName(String skillName) { this.skillName = skillName; }
    public void setName(String skillName) { setSkillName(skillName); }
    public String getSkillCount() { return skillCount; }
    public void setSkillCount(String skillCount) { this.skillCount = skillCount; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
