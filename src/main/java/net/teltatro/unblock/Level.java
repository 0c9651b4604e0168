package net.teltatro.unblock;

/**
 * 关卡对象
 *
 */
public final class Level {
   /**
    * Holds one row of level_table, which LevelDatabase fills through the setters. moves is parsed
    * from the comma-separated moves column.
    */
   private int[] moves;
   private int score;
   /**
    * saveProgress writes this column as comma-joined piece, direction and distance values, one
    * triple per move.
    */
   private String userMoves;
   private int grade;
   /**
    * LevelAdapter treats a value above zero as a played level.
    */
   private int userSteps;
   private int userScore;
   private int id;
   /**
    * LevelAdapter compares this with 90, 70 and 0 to pick the star image.
    */
   private int stars;
   private int level;
   private boolean minShow;
   private String data;
   private String name;

   /**
    * @return the id
    */
   public int getId() {
      return id;
   }

   /**
    * @param id
    *           the id to set
    */
   public void setId(int id) {
      this.id = id;
   }

   /**
    * @param name
    *           the name to set
    */
   public void setName(String name) {
      this.name = name;
   }

   public void setMinShow(boolean minShow) {
      this.minShow = minShow;
   }

   /**
    * @param moves
    *           the moves to set
    */
   public void setMoves(int[] moves) {
      // The array reference is stored as given, so the caller and this object share it.
      this.moves = moves;
   }

   /**
    * @return the userMoves
    */
   public String getUserMoves() {
      return userMoves;
   }

   /**
    * @param data
    *           the data to set
    */
   public void setData(String data) {
      this.data = data;
   }

   /**
    * @param score
    *           the score to set
    */
   public void setScore(int score) {
      this.score = score;
   }

   /**
    * @return the score: the level's target, the fewest steps it can be solved in
    */
   public int getScore() {
      return score;
   }

   /**
    * @return the userSteps
    */
   public int getUserSteps() {
      return userSteps;
   }

   /**
    * @param userMoves
    *           the userMoves to set
    */
   public void setUserMoves(String userMoves) {
      this.userMoves = userMoves;
   }

   /**
    * @param userSteps
    *           the userSteps to set
    */
   public void setUserSteps(int userSteps) {
      this.userSteps = userSteps;
   }

   /**
    * @return the stars
    */
   public int getStars() {
      return stars;
   }

   /**
    * @param stars
    *           the stars to set
    */
   public void setStars(int stars) {
      this.stars = stars;
   }

   /**
    * @param grade
    *           the grade to set
    */
   public void setGrade(int grade) {
      this.grade = grade;
   }

   /**
    * @return the moves
    */
   public int[] getMoves() {
      return moves;
   }

   /**
    * @return the grade
    */
   public int getGrade() {
      return grade;
   }

   /**
    * @param level
    *           the level to set
    */
   public void setLevel(int level) {
      this.level = level;
   }

   /**
    * @return the level
    */
   public int getLevel() {
      return level;
   }

   /**
    * @param userScore
    *           the userScore to set
    */
   public void setUserScore(int userScore) {
      this.userScore = userScore;
   }

   /**
    * @return whether the player's own solution is saved
    */
   public boolean hasSolution() {
      return userMoves.length() > 0;
   }

   /**
    * @return the minShow
    */
   public boolean isMinShow() {
      return minShow;
   }
}
