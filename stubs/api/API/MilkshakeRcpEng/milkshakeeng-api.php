[
 {
  "mshkid": "1",
  "mshktitle": "Banana Milkshake",
  "mshkthumbnail": "http://api.example/images/shake1.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, banana",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "2",
  "mshktitle": "Strawberry Milkshake",
  "mshkthumbnail": "http://api.example/images/shake2.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, strawberry",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "3",
  "mshktitle": "Chocolate Milkshake",
  "mshkthumbnail": "http://api.example/images/shake1.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, chocolate",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "4",
  "mshktitle": "Mango Milkshake",
  "mshkthumbnail": "http://api.example/images/shake2.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, mango",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "5",
  "mshktitle": "Vanilla Milkshake",
  "mshkthumbnail": "http://api.example/images/shake1.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, vanilla",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "6",
  "mshktitle": "Oreo Milkshake",
  "mshkthumbnail": "http://api.example/images/shake2.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, oreo",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "7",
  "mshktitle": "Peanut Butter Milkshake",
  "mshkthumbnail": "http://api.example/images/shake1.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, peanut butter",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "8",
  "mshktitle": "Blueberry Milkshake",
  "mshkthumbnail": "http://api.example/images/shake2.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, blueberry",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "9",
  "mshktitle": "Coffee Milkshake",
  "mshkthumbnail": "http://api.example/images/shake1.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, coffee",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "10",
  "mshktitle": "Pineapple Milkshake",
  "mshkthumbnail": "http://api.example/images/shake2.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, pineapple",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "11",
  "mshktitle": "Cherry Milkshake",
  "mshkthumbnail": "http://api.example/images/shake1.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, cherry",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 },
 {
  "mshkid": "12",
  "mshktitle": "Mint Milkshake",
  "mshkthumbnail": "http://api.example/images/shake2.png",
  "mshkingredients": "1 cup milk, 2 scoops ice cream, mint",
  "mshkrecipe": "Blend everything until smooth and serve cold."
 }
]
